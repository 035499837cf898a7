/*
 * Text view subclass with only the layout-inflation constructor, adding nothing to
 * AppCompatTextView.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewX extends AppCompatTextView {
    public TextViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
