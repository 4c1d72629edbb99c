/*
 * Display data for a tip line with an optional right-hand button. The one-argument constructor
 * sets only the tip, leaving button text and listener null and colour and background resource
 * zero; the full one sets all five.
 */
package com.prinomex.bean;

import android.view.View;

public class TextWithRightBtnBean {
    public String tips;
    public String btnText;
    public int btnColor;
    public int drawableBgRes;
    public View.OnClickListener clickListener;

    public TextWithRightBtnBean(String tips) {
        this.tips = tips;
    }

    public TextWithRightBtnBean(String tips, String btnText, int btnColor, int drawableBgRes, View.OnClickListener clickListener) {
        this.tips = tips;
        this.btnText = btnText;
        this.btnColor = btnColor;
        this.drawableBgRes = drawableBgRes;
        this.clickListener = clickListener;
    }
}
