/*
 * Request carrying an order ID, comment text, a picture list and goods lines, each a goods ID with
 * an amount.
 */
package com.prinomex.bean;

import java.util.List;

public class CreateAFRequest {

    public long ID;
    public long Order_id;
    public String Comment;
    public List<String> Pics;
    public List<GoodsListBean> Goods_list;

    public static class GoodsListBean {
        public long Goods_id;
        public int Amount;
    }
}
