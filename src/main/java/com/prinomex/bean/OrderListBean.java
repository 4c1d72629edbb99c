package com.prinomex.bean;

import java.util.List;

/**
 * Summary of one order in the order list.
 */
public class OrderListBean {
    public int Amount;// 商品数量
    public String Creation_time;// 下单时间
    public String Final_price;// 实付款
    public long Order_id;// 订单号
    public String Status;
    public String Status_desc;// 订单状态
    public List<GoodsListBean> Goods_list;// 列表中的商品
    public String Refund_fee;// 实退金额
}
