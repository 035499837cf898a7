/*
 * Stateless helpers around Context, resources, views and text. Several of them answer a null or
 * empty first input with null, 0, false or nothing at all instead of throwing.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixnevex.model.R;

import java.util.Locale;

public class Utility {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View root, int id) {
        // The cast is unchecked, so a wrong T fails at the caller's assignment and not here.
        return root == null ? null : (T) root.findViewById(id);
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static int getResId(Context context, String name, String defType) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier gives 0 when this package has no resource of that name and type.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static boolean checkLanguageCodeEquals(String languageCode, Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Matches either the bare language, such as "zh", or the full locale string, such as
        // "zh_CN", ignoring case.
        return languageCode != null && locale != null
                && (languageCode.equalsIgnoreCase(locale.getLanguage()) || languageCode.equalsIgnoreCase(locale.toString()));
    }

    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // mutate() keeps the tint from reaching other drawables that share the same state. The
        // wrapped drawable is returned and should be used instead of the input.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static boolean isAdMachine(Context context) {
        // Only the exact string value "1" counts as true.
        return "1".equals(context.getString(R.string.ad_machine));
    }

    public static boolean isMobileNO(String phone) {
        // Eleven digits that start with 1 followed by 3 to 9. 13812345678 passes and 12812345678
        // fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
