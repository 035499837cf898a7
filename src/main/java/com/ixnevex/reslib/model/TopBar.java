/*
 * Left, middle and right item lists; secondNavOnToolBar inspects only middle, and any list may be
 * null.
 */
package com.ixnevex.reslib.model;

import java.util.List;

public class TopBar {
    public List<TopBarItem> left;
    public List<TopBarItem> middle;
    public List<TopBarItem> right;
}
