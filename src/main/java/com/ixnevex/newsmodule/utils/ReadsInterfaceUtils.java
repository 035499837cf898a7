/*
 * Reports one read of an article by posting its id to the server. Both the response body and any
 * error are ignored.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.model.news.ArticleItem;
import com.pelrelia.app.user.utils.RxUtils;

public class ReadsInterfaceUtils {

    public static void addReads(Context context, ArticleItem item) {
        NewsInvoke.api().addReads(item.getId())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(body -> {
                }, error -> {
                });
    }
}
