/*
 * Recharge request with user ID, amount and type, where the amount is a string.
 */
package com.prinomex.bean;

public class RechargeReq {
    public long ID;
    public String Amount;
    public String Type;
}
