// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): asked whether a released pull may open the second floor.
package com.scwang.smartrefresh.layout.api;

public interface OnTwoLevelListener {
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
