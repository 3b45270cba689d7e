/*
 * Holds rich text style settings: size presets, hex color strings, and mutable size, color, bold,
 * underline, italic and isStreak fields, though color is stored as an int.
 */
package com.sh.baseui.richtext.richedittext.bean;

public class FontStyle {
    public static final int BIG = 16;
    public static final int NORMAL = 13;
    public static final int SMALL = 10;
    public static final String BLACK = "#FF212121";
    public static final String GREY = "#FF878787";
    public static final String BLUE = "#FF007AFF";
    public static final String RED = "#FFF64C4C";
    public int fontSize;
    public int color;
    public boolean isBold;
    public boolean isUnderline;
    public boolean isItalic;
    public boolean isStreak;
}
