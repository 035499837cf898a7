// Stand-in for the live/IM SDK: keeps its API URL and application; no IM connection is made.
package com.pelrelia.sb.live.sdk;

import android.app.Application;

public class HqyLiveModule {
    static String apiUrl;
    static Application application;

    public static void setApiUrl(String url) {
        apiUrl = url;
    }

    public static void initIM(Application app) {
        application = app;
    }
}
