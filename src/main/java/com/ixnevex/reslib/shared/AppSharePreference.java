/*
 * A thin wrapper over SharedPreferences in which each key names its own private preference file.
 * This means saveData(key, map) and getSharedData(key) with the same key read and write the same
 * file.
 */
package com.ixnevex.reslib.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class AppSharePreference {

    private static SharedPreferences preferences(String key, Context context) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static Map<String, ? extends Object> getSharedData(String key, Context context) {
        Map<String, ?> all = preferences(key, context).getAll();
        // An empty file yields null rather than an empty map, so callers must check for null.
        return all.isEmpty() ? null : all;
    }

    public static void saveData(String key, Map<String, ? extends Object> data, Context context) {
        SharedPreferences.Editor editor = preferences(key, context).edit();
        for (Map.Entry<String, ? extends Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else {
                // Non-Boolean values are stored as strings: Integer 5 becomes "5", and null
                // becomes "null".
                editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }
}
