/*
 * Text view that adds a setBackground(int) overload, which fills a rounded rectangle with the
 * given color.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommentBadgetTextView extends TextView {

    public CommentBadgetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is 8dp converted to pixels, so on a screen of density 3.0 it is 24px.
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        setBackground(drawable);
    }
}
