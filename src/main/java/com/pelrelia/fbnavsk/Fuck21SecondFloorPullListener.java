/*
 * Two callbacks for an XSmartRefreshLayout: startTwoLevel, and onHeaderMove with the header's drag
 * state, percent, offset and heights.
 */
package com.pelrelia.fbnavsk;

import com.pelrelia.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public interface Fuck21SecondFloorPullListener {

    void startTwoLevel(XSmartRefreshLayout layout);

    void onHeaderMove(XSmartRefreshLayout layout, RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
