/*
 * A callback pair whose method names match TopBarControlClickType's constants.
 */
package com.ixnevex.reslib.enums;

public interface ToolBarActionF5OrTop {
    void f5();

    void gun();
}
