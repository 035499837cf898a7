/*
 * Holds the preference keys that AppGlobalService saves under, plus pkg, the app's package name,
 * which generatePkgValue fills and the service's receiver compares broadcasts against.
 */
package com.ixnevex.reslib.enums;

import android.content.Context;

public class NativeDataSaveKey {
    public static final String SplashImage = "SplashImage";
    public static final String SplashImageURL = "SplashImageURL";
    public static final String AdvertAudioMD5Name = "AdvertAudioMD5Name";
    public static final String AdvertImageURL = "AdvertImageURL";
    public static final String GuideImageLooked = "GuideImageLooked";
    public static String pkg;

    public static void generatePkgValue(Context context) {
        pkg = context.getPackageName();
    }
}
