/*
 * An empty footer for SmartRefreshLayout that draws nothing and only reserves space, with a
 * minimum height of dimen50.
 */
package com.pelrelia.view.twolevel;

import android.content.Context;
import android.view.View;

import com.ixnevex.model.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class XTrans2Footer extends View implements RefreshFooter {

    public XTrans2Footer(Context context) {
        super(context);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.dimen50));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height is the dimen50 minimum, capped by an AT_MOST
        // limit and replaced outright by an EXACTLY size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public View getView() {
        return this;
    }
}
