// Stand-in for JPush (cn.jpush.android.api): no push service here, so the lifecycle reports change nothing.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
