/*
 * Builds an RxJava transformer that parses each JSON string into an instance of the given class
 * with fastjson; a parse failure reaches the subscriber as an error.
 */
package com.ixnevex.newsmodule.fragment.baoliao;

import com.alibaba.fastjson.JSON;

import io.reactivex.ObservableTransformer;

public class TransUtils {

    public static <T> ObservableTransformer<String, T> fastJSonTransform(final Class<T> clazz) {
        return upstream -> upstream.map(json -> JSON.parseObject(json, clazz));
    }
}
