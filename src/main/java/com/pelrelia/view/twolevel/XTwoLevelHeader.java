/*
 * A TwoLevelHeader subclass that adds nothing itself but nests SecondFloorHeader. That header
 * inflates hf_second_floor_header into its own frame and switches between a hint text and an icon
 * layer as the refresh state changes. The frame must be inflated before either child view is
 * looked up.
 */
package com.pelrelia.view.twolevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnevex.model.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

public class XTwoLevelHeader extends TwoLevelHeader {

    public XTwoLevelHeader(Context context) {
        super(context);
    }

    public static class SecondFloorHeader extends FrameLayout implements RefreshHeader {

        private final TextView hint;
        private final View iconLayer;

        /**
         * The layout must contain both ids, because onStateChanged uses both views without
         * checking for null.
         */
        public SecondFloorHeader(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.hf_second_floor_header, this);
            hint = findViewById(R.id.hf_second_floor_hint);
            iconLayer = findViewById(R.id.secondFloorIconLayer);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            // Only the TwoLevel state shows the icon layer. Every other state shows the hint. The
            // hint's text is updated even while it is hidden: the release text in
            // ReleaseToTwoLevel and the pull text otherwise.
            boolean open = newState == RefreshState.TwoLevel;
            iconLayer.setVisibility(open ? VISIBLE : GONE);
            hint.setVisibility(open ? GONE : VISIBLE);
            hint.setText(newState == RefreshState.ReleaseToTwoLevel ? R.string.hf_second_floor_release : R.string.hf_second_floor_pull);
        }
    }
}
