/*
 * Forwards a top bar control's click to the object given at construction. The f5 click type calls
 * f5, and every other click type calls gun. Nothing happens when that object does not implement
 * ToolBarActionF5OrTop. The HqySbToolBar argument is accepted but not kept.
 */
package com.pelrelia.nav2.toolbar;

import android.view.View;

import com.ixnevex.reslib.enums.ToolBarActionF5OrTop;
import com.ixnevex.reslib.enums.TopBarControlClickType;

public class TopBarClickListener implements View.OnClickListener {

    private final TopBarControlClickType clickType;
    private final Object fragment;

    public TopBarClickListener(TopBarControlClickType clickType, HqySbToolBar toolBar, Object fragment) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!(fragment instanceof ToolBarActionF5OrTop)) {
            return;
        }
        ToolBarActionF5OrTop action = (ToolBarActionF5OrTop) fragment;
        if (clickType == TopBarControlClickType.f5) {
            action.f5();
        } else {
            action.gun();
        }
    }
}
