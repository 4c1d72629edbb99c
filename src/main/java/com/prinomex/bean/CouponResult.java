/*
 * Reorders the parsed Coupons list for display. init groups coupons by category in first-seen
 * order, marks which ones meet their threshold, and sorts each group by threshold, flagging its
 * head. It then replaces Coupons with categories that have a usable coupon first and the rest
 * after.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CouponResult {
    public ArrayList<Coupon> Coupons;

    private LinkedHashMap<String, List<Coupon>> group;
    private List<String> couponStatus;

    /**
     * A coupon is usable when the map holds an amount for its category whose integer part is at
     * least Coupon_limit. For "120.50", the part 120 passes a limit of 100 but not 150. A null map
     * or a missing amount makes the coupon unusable.
     */
    private boolean isCouponCanUse(Coupon para, Map<String, String> paraMap) {
        if (paraMap==null) {
            return false;
        }

        String category = para.Coupon_category;
        String totalPayment = paraMap.get(category);
        if (!TextUtils.isEmpty(totalPayment)) {
            totalPayment = totalPayment.split("\\.")[0];
        }

        return !(TextUtils.isEmpty(totalPayment)) && (Integer.valueOf(totalPayment) >= para.Coupon_limit);
    }

    /**
     * Does nothing when Coupons is null or empty, leaving group and couponStatus null. Otherwise
     * it overwrites Coupons and the UI flags of its elements.
     */
    public void init(Map<String, String> paraChartNumMap) {
        if (Coupons==null || Coupons.isEmpty()) {
            return;
        }

        group = new LinkedHashMap<>();
        couponStatus = new ArrayList<>();
        for (Coupon coupon:Coupons) {
            String couponCategory = coupon.Coupon_category;
            List<Coupon> couponGroup = null;
            if (group.containsKey(couponCategory)) {
                couponGroup = group.get(couponCategory);
            } else {
                couponGroup = new ArrayList<>();
                group.put(couponCategory,couponGroup);
            }
            coupon.uiCanUse = isCouponCanUse(coupon,paraChartNumMap);
            // couponStatus records each category once, in the order its first usable coupon
            // appears.
            if (coupon.uiCanUse && !couponStatus.contains(couponCategory)) {
                couponStatus.add(couponCategory);
            }
            couponGroup.add(coupon);
        }

        for (List<Coupon> coupons:group.values()) {
            // Every group holds at least one coupon, so its first element can serve as the
            // comparator. After sorting, that first element is the head with the lowest threshold.
            Collections.sort(coupons, coupons.get(0));
            Coupon first = coupons.get(0);
            first.uiDisplayHead = true;
        }

        // 将有可用优惠券的类别放在列表前面
        List<Coupon> couponFull = new ArrayList<>();
        for (String status:couponStatus) {
            List<Coupon> temp = group.get(status);
            Coupon first = temp.get(0);
            first.uiHasValidCouponInGroup = true;
            couponFull.addAll(temp);
            // Removing each moved category leaves only groups with no usable coupon for the second
            // pass.
            group.remove(status);
        }

        // 将不可以用的优惠券放入coupon中
        if (group.size()>0) {
            for (List<Coupon> couponGroup:group.values()) {
                couponFull.addAll(couponGroup);
            }
        }
        Coupons = (ArrayList<Coupon>)couponFull;
    }
}
