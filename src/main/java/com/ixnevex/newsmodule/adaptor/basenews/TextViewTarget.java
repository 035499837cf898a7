/*
 * Glide target that places a loaded drawable on one side of a TextView at a fixed size taken from
 * sizeArr. It shows the placeholder while loading.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class TextViewTarget extends SimpleTarget<GlideDrawable> {
    private final TextView textView;
    private final int[] sizeArr;
    private final DrawableDirection direction;

    public TextViewTarget(TextView textView, int[] sizeArr, DrawableDirection direction) {
        // sizeArr[0] is the width and sizeArr[1] the height, so the array must hold at least two
        // values.
        super(sizeArr[0], sizeArr[1]);
        this.textView = textView;
        this.sizeArr = sizeArr;
        this.direction = direction;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        setDrawable(resource);
    }

    private void setDrawable(Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawablesRelative uses each drawable's existing bounds, so the bounds are
            // set here to the requested size.
            drawable.setBounds(0, 0, sizeArr[0], sizeArr[1]);
        }
        Drawable[] d = new Drawable[4];
        // The ordinal indexes the start, top, end, bottom argument order, so the other three sides
        // are cleared; a null drawable clears all four.
        d[direction.ordinal()] = drawable;
        textView.setCompoundDrawablesRelative(d[0], d[1], d[2], d[3]);
    }

    public enum DrawableDirection {
        /**
         * This order must match the argument order of setCompoundDrawablesRelative.
         */
        START, TOP, END, BOTTOM
    }
}
