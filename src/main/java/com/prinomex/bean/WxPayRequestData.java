package com.prinomex.bean;

/**
 * Payment request fields as strings: app id, nonce, package, partner id, prepay id, timestamp and
 * signature.
 */
public class WxPayRequestData {

    public String appid;
    public String noncestr;
    /**
     * Named _package because package is a reserved word in Java.
     */
    public String _package;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;
}
