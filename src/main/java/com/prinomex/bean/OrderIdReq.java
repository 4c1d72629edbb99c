/*
 * Request body that carries one order id, given as a string.
 */
package com.prinomex.bean;

public class OrderIdReq {
    public OrderIdReq(String orderId) {
        Order_id = orderId;
    }
    public String Order_id;
}
