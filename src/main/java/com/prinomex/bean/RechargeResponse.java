/*
 * Holds a recharge response's description and order ID.
 */
package com.prinomex.bean;

public class RechargeResponse {
    public String Des;
    public String Order_id;
}
