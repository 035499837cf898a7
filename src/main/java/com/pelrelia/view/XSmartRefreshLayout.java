/*
 * A SmartRefreshLayout that drops every touch while touchEnable is false. It also carries a name
 * and an overImage flag, which BasicStyleHeader reads to choose white text.
 */
package com.pelrelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class XSmartRefreshLayout extends SmartRefreshLayout {

    public String name;
    public boolean touchEnable = true;
    public boolean overImage;

    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchEnable && super.dispatchTouchEvent(ev);
    }
}
