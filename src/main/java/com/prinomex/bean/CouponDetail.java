package com.prinomex.bean;

public class CouponDetail {
    public String Image; // 优惠券图片
    public String Background; // 优惠券背景图片
    public String Desc; // 优惠券描述
    public String Desc_color; // 优惠券描述颜色
    public int Points; // 剩余多少积分
    public int Remain_times; // 剩余多少张券
    /**
     * These default to "0" for when the server omits them.
     */
    public String Price="0"; // 积分兑换列表：积分价格
    public String Balance="0"; // 现金金额兑换优惠券列表：现金金额(例如：0.8，5)

    public int User_points; // 用户拥有多少积分
}
