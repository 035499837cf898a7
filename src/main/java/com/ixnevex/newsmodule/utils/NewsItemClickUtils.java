/*
 * Opens the screen for a tapped news item, choosing it from a numeric type. The choices are a live
 * detail screen, an image viewer at an index, a jump to another application, or a web page for
 * items that carry a URL. The two shorter overloads fill in index 0 and false flags, then forward
 * to the full method.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixnevex.appfactory.StartAdInfoActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.activity.ImageViewerActivity;
import com.ixnevex.newsmodule.activity.microlive.MicroLiveDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItemClickUtils {
    /**
     * Type 2 selects the image viewer. NewsTypeTitle gives the same number its images label.
     */
    public static final int PHOTO_SET = 2;
    public static final int MICRO_LIVE = NewsType.MICRO_LIVE;

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem) {
        OpenItemNewsHandle(context, type, item, catalogItem, 0, false, false);
    }

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem, int index, boolean fromDetail) {
        OpenItemNewsHandle(context, type, item, catalogItem, index, fromDetail, false);
    }

    /** Opens an item by its type: micro live, image set at index, another app, else its page. */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem, int index, boolean fromDetail, boolean isFromSDK) {
        // A null item opens nothing.
        if (item == null) {
            return;
        }
        Intent intent;
        if (type == MICRO_LIVE) {
            intent = new Intent(context, MicroLiveDetailActivity.class);
        } else if (type == PHOTO_SET) {
            intent = new Intent(context, ImageViewerActivity.class);
            intent.putExtra("index", index);
        } else if (type == NewsType.OTHER_APP) {
            // Hands off and returns before any extras are set. It uses the item's stored JSON when
            // there is one, or else a JSON copy of the item serialized by fastjson. A conversion
            // failure is only printed.
            try {
                ComponentClickUtils.handleJumpToOtherApplication(context, item.orginDataObject != null ? item.orginDataObject : new JSONObject(JSON.toJSONString(item)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            intent = new Intent(context, StartAdInfoActivity.class);
            intent.putExtra("url", item.getUrl());
            intent.putExtra("title", item.getTitle());
        } else {
            return;
        }
        // These extras reach the live, image-set and URL branches alike.
        intent.putExtra("data", item);
        intent.putExtra("catalog", catalogItem);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
