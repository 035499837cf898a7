/*
 * Shows a toast from either a text string or a string resource id by passing it straight to
 * Utility.showToast.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.assembly.util.Utility;

public class ToastUtil {

    public static void show(Context context, String msg) {
        Utility.showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        Utility.showToast(context, resId);
    }
}
