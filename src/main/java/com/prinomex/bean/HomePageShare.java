/*
 * Plain holder of share-page text, image references and two integer amounts with their
 * descriptions; it has no logic.
 */
package com.prinomex.bean;

public class HomePageShare {
    //立即参与背景图
    public String Background;
    //二维码图
    public String Qrcode;
    //标题分享文字
    public String Title;
    //链接分享的URL
    public String URL;

    public String Amount1_desc;
    public String Amount2_desc;
    //第一个金额
    public int Amount1;
    //第二个金额
    public int Amount2;
}
