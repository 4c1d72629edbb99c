/*
 * Holds the data for one empty-state row: tip text, an optional button with its background and
 * click listener, and tip size and color; each constructor fills only its own fields and leaves
 * the rest at their defaults.
 */
package com.prinomex.bean;

import android.view.View;

public class EmptyBean {
    public String tips;
    public String btnText;
    public int drawableBgRes;
    public int tipsSize;
    /**
     * Stays opaque white unless the third constructor sets it.
     */
    public int tipsBgColor=0xffffffff;
    public View.OnClickListener clickListener;

    public EmptyBean(String tips) {
        this.tips = tips;
    }

    public EmptyBean(String tips, String btnText, int drawableBgRes, View.OnClickListener clickListener) {
        this.tips = tips;
        this.btnText = btnText;
        this.drawableBgRes = drawableBgRes;
        this.clickListener = clickListener;
    }

    public EmptyBean(String tips, int tipsSize, int tipsBgColor) {
        this.tips = tips;
        this.tipsSize = tipsSize;
        this.tipsBgColor = tipsBgColor;
    }
}
