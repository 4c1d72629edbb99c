/*
 * A coupon parsed from JSON, plus three UI flags that CouponResult sets. The class doubles as its
 * own Comparator, ordering coupons by Coupon_limit, so any instance can be passed to a sort.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.Comparator;

public class Coupon implements Comparator<Coupon>, Serializable {

    // 以下字段在json解析中需要
    public int Amount;
    public String Coupon_category; // 券的品类
    public int Coupon_deduction; // 抵扣金额
    public String Coupon_validate; // 券有效期限
    public int Coupon_limit; // 优惠券使用限制条件 （门槛）

    // 以下字段为ui展示需要
    public boolean uiDisplayHead = false;
    public boolean uiCanUse = false; // 是否可以使用
    public boolean uiHasValidCouponInGroup = false;  // 组内是否有可以使用的优惠券

    /**
     * Two coupons count as the same when the concatenation of category, deduction, validity and
     * limit matches; Amount and the UI flags are ignored.
     */
    public boolean isSameCoupon(Coupon obj) {
        return obj.toString().equals(toString());
    }

    @Override
    public String toString() {
        return Coupon_category + Coupon_deduction + Coupon_validate + Coupon_limit;
    }

    @Override
    public int compare(Coupon lhs, Coupon rhs) {
        // Ascending by threshold: limits 50 and 100 give -50, so the coupon with limit 50 sorts
        // first.
        return lhs.Coupon_limit-rhs.Coupon_limit;
    }
}
