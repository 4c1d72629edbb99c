/*
 * Order creation request: a user ID plus a list of OrderInfo goods entries.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class CreateOrderReq {
    public long ID;
    public ArrayList<OrderInfo> Goods_list;
}
