/*
 * Supplies colours and drawables for default backgrounds and tints.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.ixnevex.model.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class DefaultBgUtil {
    public static int getTintColor(Context context) {
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
        // A main colour of -1 falls back to the hb_tint resource colour.
        return color == -1 ? ContextCompat.getColor(context, R.color.hb_tint) : color;
    }

    public static int getFuckTitleColor(Context context) {
        return ContextCompat.getColor(context, R.color.hb_title_text);
    }

    /**
     * Returns a drawable resource id rather than a colour value.
     */
    public static int getDefaultImageBg(Context context) {
        return R.drawable.hb_default_image_bg;
    }

    public static Drawable generateRoundShapeDrawable(int radiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable generateShapeDrawable(int color, boolean solid, float strokeWidthDp) {
        // Uses the system display density, so the 2 dp corner and the stroke are scaled without a
        // Context.
        float density = Resources.getSystem().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(2 * density);
        if (solid)
            drawable.setColor(color);
        else
            drawable.setStroke(Math.max(1, Math.round(strokeWidthDp * density)), color);
        return drawable;
    }
}
