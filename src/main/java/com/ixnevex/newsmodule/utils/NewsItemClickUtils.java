package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.ImageViewerActivity;
import com.ixnevex.newsmodule.activity.microlive.MicroLiveDetailActivity;

public class NewsItemClickUtils {
    public static final int PHOTO_SET = 2;
    public static final int MICRO_LIVE = 5;

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem) {
        OpenItemNewsHandle(context, type, item, catalogItem, 0, false, false);
    }

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem, int index, boolean fromDetail) {
        OpenItemNewsHandle(context, type, item, catalogItem, index, fromDetail, false);
    }

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem, int index, boolean fromDetail, boolean isFromSDK) {
        if (item == null) {
            return;
        }
        Intent intent;
        if (type == MICRO_LIVE) {
            intent = new Intent(context, MicroLiveDetailActivity.class);
            intent.putExtra("data", item);
            intent.putExtra("catalog", catalogItem);
        } else if (type == PHOTO_SET) {
            intent = new Intent(context, ImageViewerActivity.class);
            intent.putExtra("data", item);
            intent.putExtra("index", index);
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
        } else {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
