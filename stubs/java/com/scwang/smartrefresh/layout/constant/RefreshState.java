// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the states a refresh layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    ReleaseToTwoLevel, TwoLevel, TwoLevelFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
