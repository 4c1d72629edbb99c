/*
 * Carries the final price, a comment and two payment payloads, Order_info_ali and WeChat.
 */
package com.prinomex.bean;

public class OrderInfoSign {
    public String Final_price;
    public String Comment;

    public String Order_info_ali;
    public WxPayRequestData WeChat;

}
