/*
 * Payment confirmation that binds the order and the coin recharge id to the current user's ID,
 * which the constructor reads once.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

/**
 * 确认支付
 */

public class GoodsPaid {
    public String Order_id;
    public long Recharge_id; // 吉币ID,有值为用吉币支付

    public long ID;

    public GoodsPaid(String id, long recharge) {
        this.Order_id = id;
        this.Recharge_id = recharge;
        this.ID = UserUtil.getCurrentUserID();
    }
}
