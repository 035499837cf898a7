// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): what listeners may ask of the refresh layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh(int delayed);

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();
}
