/*
 * A ViewPager whose swiping can be switched off. With allowLeftRightTouch false, neither
 * interception nor touch handling reaches ViewPager, so drags never change the page.
 */
package com.pelrelia.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XViewPager extends ViewPager {

    public boolean allowLeftRightTouch = true;

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowLeftRightTouch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowLeftRightTouch && super.onTouchEvent(ev);
    }

    /**
     * Only asks the adapter, when one is set, to refresh its pages. The index and fragment are not
     * read.
     */
    public void updateItemFragment(int index, Fragment fragment) {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
