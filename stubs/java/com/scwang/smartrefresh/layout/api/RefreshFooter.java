// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the view below the content, pulled up to load more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
