/*
 * One order line: a goods id and its amount.
 */
package com.prinomex.bean;

public class OrderInfo {
    //"Amount": 1,"Goods_id": 3
    public long Goods_id;
    public long Amount;
}
