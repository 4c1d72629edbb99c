/*
 * Display settings for a pair of left and right texts, each with text, size and color, plus a
 * no-padding flag.
 */
package com.prinomex.bean;

public class LeftRightText {
    public String leftText;
    public int leftTextSize;
    public int leftTextColor;
    public String rightText;
    public int rightTextSize;
    public int rightTextColor;
    public boolean isNoPadding;
}
