/*
 * Serializable order line item: name, price, image, amount, goods id, status, status text and
 * refund value, all strings except amount and id.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class OrderDetailGoodsListBean implements Serializable {
    public String Name;
    public String Price;
    public String Img;
    public int Amount;

    public long Goods_id;
    public String Status_desc; // 物品(订单)状态描述
    public String Status; // 物品(订单)状态,”-1“:已关闭,”0“: 正常,”1”:已支付，“2”:有退款记录,”-2“:已支付,无法进行退款,“3”：退款完成
    public String Refund_fee; // 退款金额,自购中，该值为套餐退款金额
}
