/*
 * Type, color and image strings for Navigate.top_background, filled when Navigate is parsed.
 */
package com.ixnevex.reslib.model;

public class NavBarBackground {
    public String type;
    public String color;
    public String img;
}
