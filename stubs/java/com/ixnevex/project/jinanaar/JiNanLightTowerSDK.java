// Stand-in for the Jinan "light tower" SDK: items marked for it are recognised; opening one only
// tells the user the SDK is not part of this build.
package com.ixnevex.project.jinanaar;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

public class JiNanLightTowerSDK {

    public static boolean isJiNanSDKInvoke(JSONObject item) {
        return item != null && item.optInt("is_lighttower", 0) == 1;
    }

    public static void invokeJiNanSDK(Context context, JSONObject item) {
        Toast.makeText(context, "Light tower SDK is not available", Toast.LENGTH_SHORT).show();
    }
}
