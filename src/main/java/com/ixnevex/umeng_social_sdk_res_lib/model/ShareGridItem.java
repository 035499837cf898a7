/*
 * One cell of the share grid: a null badge hides the badge, and a badgeColor of 0 means the
 * default color.
 */
package com.ixnevex.umeng_social_sdk_res_lib.model;

public class ShareGridItem {
    public String label;
    public int icon;
    public String key;
    public String badge;
    public int badgeColor;
    public boolean selected;

    public ShareGridItem(String label, int icon, String key) {
        this.label = label;
        this.icon = icon;
        this.key = key;
    }
}
