/*
 * Pairs a button label with its tip text, both set once in the constructor.
 */
package com.prinomex.bean;

public class BtnTips {
    public String buttonText;
    public String tips;

    public BtnTips(String buttonText, String tips) {
        this.buttonText = buttonText;
        this.tips = tips;
    }
}
