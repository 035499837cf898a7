// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the view above the content, pulled down to refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
