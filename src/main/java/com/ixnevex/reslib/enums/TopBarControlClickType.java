/*
 * Constants named like ToolBarActionF5OrTop's two methods, f5 and gun.
 */
package com.ixnevex.reslib.enums;

public enum TopBarControlClickType {
    f5, gun
}
