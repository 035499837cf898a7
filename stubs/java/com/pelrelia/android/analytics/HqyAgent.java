// Stand-in for the behaviour-analytics SDK: keeps the report URL and logs each event instead of sending it.
package com.pelrelia.android.analytics;

import android.content.Context;
import android.util.Log;

public class HqyAgent {
    static String baseUrl;

    public static void reSetBaseUrl(String url) {
        baseUrl = url;
    }

    public static void onEvent(Context context, String event, String value) {
        Log.i("HqyAgent", baseUrl + " " + event + " " + value);
    }
}
