/*
 * A fixed-text refresh footer: a centred white TextView at least dimen50 tall showing
 * hf_second_floor_pull_up. It has no state callbacks, so nothing here changes its text after
 * construction.
 */
package com.pelrelia.view.twolevel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.model.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class XTwoLevelFooter extends TextView implements RefreshFooter {

    public XTwoLevelFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.dimen50));
        setText(R.string.hf_second_floor_pull_up);
    }

    @Override
    public View getView() {
        return this;
    }
}
