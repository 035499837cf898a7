// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the content view the refresh layout moves.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshContent {
    View getView();
}
