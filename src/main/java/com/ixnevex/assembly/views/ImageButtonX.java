/*
 * Image button whose pressed and normal images are set through public fields. updateEffDrawable
 * combines them into a state list, and it has to be called again after the fields change.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

public class ImageButtonX extends AppCompatImageButton {
    public Drawable normalImg;
    public Drawable pressImg;

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateEffDrawable() {
        StateListDrawable states = new StateListDrawable();
        if (pressImg != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressImg);
        }
        if (normalImg != null) {
            // The empty state set matches every state, so it is added after the pressed state and
            // does not hide it.
            states.addState(new int[0], normalImg);
        }
        setImageDrawable(states);
    }
}
