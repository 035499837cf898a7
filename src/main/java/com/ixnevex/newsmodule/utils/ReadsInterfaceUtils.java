package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.model.news.ArticleItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReadsInterfaceUtils {

    public static void addReads(Context context, ArticleItem item) {
        NewsInvoke.api().addReads(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                }, error -> {
                });
    }
}
