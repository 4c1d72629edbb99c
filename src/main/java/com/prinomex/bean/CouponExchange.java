/*
 * Coupon exchange request. ID is taken from the current user when the object is built; the coupon
 * ID and method come from the constructor.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class CouponExchange {
    public long ID = UserUtil.getCurrentUserID();
    public String Coupon_id;
    public String Method;

    public CouponExchange(String paraCouponId, String paraMethod) {
        Coupon_id = paraCouponId;
        Method = paraMethod;
    }
}
