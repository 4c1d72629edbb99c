/*
 * Height, color and optional image resource for a list divider; -1 marks that no image is used.
 */
package com.prinomex.bean;

public class DividerAttr {
    public int height;
    public int color;
    public int customImageResId = -1; // 无图片使用dimen作为分割条的高度，有图片使用图片的高度
}
