/*
 * Stores the autoplay choice in the private app_config shared preferences. haveSetAutoPlay tells
 * whether a choice was ever saved, because isAutoplay returns false both when the choice is unset
 * and when it is turned off.
 */
package com.ixnevex.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    private static final String AUTOPLAY = "autoplay";
    private final SharedPreferences preferences;

    public AppConfig(Context context) {
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public boolean haveSetAutoPlay() {
        return preferences.contains(AUTOPLAY);
    }

    public boolean isAutoplay() {
        return preferences.getBoolean(AUTOPLAY, false);
    }

    public void setAutoplay(boolean autoplay) {
        preferences.edit().putBoolean(AUTOPLAY, autoplay).apply();
    }
}
