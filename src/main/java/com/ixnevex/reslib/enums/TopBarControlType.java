/*
 * Kinds of top bar control; secondNavOnToolBar matches TopBarItem.type against these names.
 */
package com.ixnevex.reslib.enums;

public enum TopBarControlType {
    text, date, logo, weather, qrCode, searchBtn, searchBox, navigate, member
}
