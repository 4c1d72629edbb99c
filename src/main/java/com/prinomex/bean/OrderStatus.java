/*
 * Header row for the order detail view, built from an order's price, id and status. Its methods
 * map the one-letter Status code to display output. getRightDisplayText shows the amount due for
 * status "I" and the order number for any other status. getStatusDrawable picks an icon per code.
 * TextUtils.equals handles null, so a null Status reaches the fallback in both methods.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.R;

public class OrderStatus {
    public String Final_price;
    public long Order_id;
    public String Status;
    public String Status_desc;


    public String getRightDisplayText() {
        if (TextUtils.equals("I", Status)) {
            return "需付款：￥" + Final_price;
        }
        return "订单号：" + Order_id;
    }

    /**
     * "O" and "C" share the cancel icon. Any unlisted or null code gets the default drawable.
     */
    public int getStatusDrawable() {
        if (TextUtils.equals("I", Status)) {
            return R.drawable.icon_order_wait_pay;
        }
        if (TextUtils.equals("O", Status) || TextUtils.equals("C", Status)) {
            return R.drawable.icon_order_cancel;
        }
        if (TextUtils.equals("P", Status)) {
            return R.drawable.icon_order_wait_dilevery;
        }
        if (TextUtils.equals("D", Status)) {
            return R.drawable.icon_order_dilevery;
        }
        if (TextUtils.equals("S", Status)) {
            return R.drawable.icon_order_has_sign;
        }
        if (TextUtils.equals("A", Status)) {
            return R.drawable.icon_order_after_sale;
        }
        if (TextUtils.equals("R", Status)) {
            return R.drawable.icon_order_refunding;
        }
        if (TextUtils.equals("F", Status)) {
            return R.drawable.icon_order_complete;
        }
        return R.drawable.prinomex;
    }

}
