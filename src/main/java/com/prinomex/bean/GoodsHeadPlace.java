/*
 * Section header row for lists; by default it shows a recommended-goods label with a top margin,
 * bottom padding, a line and a white background.
 */
package com.prinomex.bean;

public class GoodsHeadPlace {

    public String label = "推荐商品";
    public boolean needMarginTop = true;
    public boolean needPaddingBottom = true;
    public boolean needLine = true;
    public int imgRes = 0;//0 表示没用到
    public int color;
    public int bgColor = 0xFFFFFFFF;

    public GoodsHeadPlace() {
    }

    public GoodsHeadPlace(String label) {
        this.label = label;
    }

    /**
     * Leaves needLine, imgRes and both colors at their defaults.
     */
    public GoodsHeadPlace(String label, boolean needMarginTop, boolean needPaddingBottom) {
        this.label = label;
        this.needMarginTop = needMarginTop;
        this.needPaddingBottom = needPaddingBottom;
    }
}
