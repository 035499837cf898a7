/*
 * A text-only pull-down refresh header for SmartRefreshLayout. It is a centred TextView at least
 * dimen50 tall whose text follows each refresh state the layout reports. The text colour is chosen
 * again on every state change, from the reporting layout rather than from anything stored in the
 * header.
 */
package com.pelrelia.view.basicstyle;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.model.R;
import com.pelrelia.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class BasicStyleHeader extends TextView implements RefreshHeader {

    public BasicStyleHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.dimen50));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only an XSmartRefreshLayout with overImage set gives white text; any other
        // RefreshLayout, or overImage false, gives grey. Because this is checked on every call,
        // flipping overImage takes effect from the next state change.
        boolean overImage = refreshLayout instanceof XSmartRefreshLayout && ((XSmartRefreshLayout) refreshLayout).overImage;
        setTextColor(overImage ? Color.WHITE : Color.GRAY);
        switch (newState) {
            case PullDownToRefresh:
                setText(R.string.hf_refresh_pull);
                break;
            case ReleaseToRefresh:
                setText(R.string.hf_refresh_release);
                break;
            case ReleaseToTwoLevel:
                setText(R.string.hf_second_floor_release);
                break;
            case Refreshing:
                setText(R.string.hf_refresh_running);
                break;
            case RefreshFinish:
                setText(R.string.hf_refresh_done);
                break;
            // States without a case, such as None, keep whatever text the previous state set.
            default:
                break;
        }
    }
}
