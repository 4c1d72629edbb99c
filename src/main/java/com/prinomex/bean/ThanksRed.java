package com.prinomex.bean;

/**
 * Amount is kept as a string rather than a number.
 */
public class ThanksRed {
    public long ID_t; //当前用户
    public String ID_f; //发红包用户
    public String Amount; //金额
    public String Content; //内容
}
