/*
 * Theme settings; themeColor is an ARGB colour int that is used for the status bar.
 */
package com.bravano.vvportal.entity;

public class ThemeInfo {
    public int themeColor;
    public int styleId;
    public String styleName;
}
