/*
 * Image view with default background and image settings and a URL loader. On API 21 and later the
 * constructor installs a rounded-rectangle outline, and each load call decides whether the view is
 * clipped to it.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ixnevex.assembly.util.GlideUtils;

public class NetImageViewX extends NetImageView {
    public int defaultBackGroundColor;
    public int defaultBackGroundResId;
    public Drawable defaultDrawable;

    public NetImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // The radius is 4dp in pixels, for example 8px at density 2, and the outline follows the
        // view's current size each time it is queried.
        final float radius = 4 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    /**
     * A nonzero resource id wins over the color; both fields start at 0.
     */
    public void setDefaultRes() {
        if (defaultBackGroundResId != 0) {
            setBackgroundResource(defaultBackGroundResId);
        } else {
            setBackgroundColor(defaultBackGroundColor);
        }
        setImageDrawable(defaultDrawable);
    }

    public void load(String url) {
        load(url, false);
    }

    public void load(String url, boolean isRound) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Clipping is set on every load, so a later non-round load turns off the rounding left
            // by an earlier round one.
            setClipToOutline(isRound);
        }
        // The url, this view and defaultDrawable are handed to GlideUtils.loadUrl.
        GlideUtils.loadUrl(url, this, null, defaultDrawable);
    }
}
