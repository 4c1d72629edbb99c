/*
 * Cart add request; Amount stays -1 until the caller sets it.
 */
package com.prinomex.bean;

public class AddCartGoodsRequest {

    public long ID;
    public long Goods_id;
    public int Amount = -1;
}
