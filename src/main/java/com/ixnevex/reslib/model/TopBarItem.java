/*
 * One top bar control; type is compared with TopBarControlType names.
 */
package com.ixnevex.reslib.model;

public class TopBarItem {
    public String content;
    public String type;
    public String click;
    public String font_color;
    public int style;
    public String logo;
}
