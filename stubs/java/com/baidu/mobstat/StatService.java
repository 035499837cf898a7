// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): nothing is sent anywhere; with debug on, start is logged.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public final class StatService {
    private static boolean sDebug;
    private static String sAppKey;
    private static String sChannel;

    private StatService() {
    }

    public static void setDebugOn(boolean debug) {
        sDebug = debug;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static void setAppChannel(String channel) {
        sChannel = channel;
    }

    public static void start(Context context) {
        if (sDebug) {
            Log.d("StatService", "statistics stand-in started for " + context.getPackageName() + ", key " + sAppKey + ", channel " + sChannel);
        }
    }
}
