package com.ixnevex.model.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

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

    // Stand-in for the MoreFun SDK, an outside SDK that is not part of this build: only reports that it was asked.
    public static void jumpMoFunSDK(Context context, String url) {
        Log.i("SDKNewsItemJump", "MoreFun SDK asked for " + url);
        Toast.makeText(context, "MoreFun SDK is not available", Toast.LENGTH_SHORT).show();
    }
}
