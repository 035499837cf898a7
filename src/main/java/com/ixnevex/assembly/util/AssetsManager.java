/*
 * Reads a whole asset file as UTF-8 text through FileUtil.readText and closes the stream
 * afterwards. If opening or reading fails it logs a warning and returns null.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AssetsManager {
    public static String getTextFromAssetsFile(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return FileUtil.readText(in);
        } catch (IOException e) {
            Log.w("AssetsManager", "cannot read asset " + assetPath, e);
            return null;
        }
    }
}
