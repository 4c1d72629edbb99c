/*
 * Display strings for an order summary: prices, deductions, points, payment method and time, and a
 * coupon note; points is the only int.
 */
package com.prinomex.bean;

public class OrderDetailOtherText {
    public String totalPrice;
    public String lgPrice;
    public String lgDeduction;

    public String finalPrice;

    public String totalDeduction;
    public int points;
    // 底部信息
    public String payMethod; //支付方式
    public String High_light_desc; // 积分/助理费
    public String Points_value; //  支付积分数
    public String payTime;

    public String couponComment;
}
