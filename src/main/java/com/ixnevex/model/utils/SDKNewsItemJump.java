package com.ixnevex.model.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

public class SDKNewsItemJump {
    private static final String MOREFUN_SCHEME = "morefun://";

    public static boolean isMoreFunSDK(String url) {
        return url != null && url.startsWith(MOREFUN_SCHEME);
    }

    public static boolean isMoreFunSDK(JSONObject item) {
        return isMoreFunSDK(parseMorefunUrl(item));
    }

    public static String parseMorefunUrl(JSONObject item) {
        return item == null ? null : item.optString("url", null);
    }

    public static void jumpMoFunSDK(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("SDKNewsItemJump", "no MoreFun handler for " + url);
        }
    }
}
