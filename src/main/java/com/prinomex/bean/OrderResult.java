/*
 * Holds a list of orders with helpers to filter them by status, remove one by id, and build
 * summary labels. Filtering builds a new list, except for "ALL". For "ALL" it returns Order_list
 * itself, so changes to that result change this object.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class OrderResult {
    public String Balance;
    public ArrayList<OrderListBean> Order_list;
    public String Overdue;

    /**
     * Removes the first order with the same Order_id. The break is needed because removing inside
     * a for-each loop would throw ConcurrentModificationException on the next step. bean must not
     * be null.
     */
    public void remove(OrderListBean bean) {
        if (Order_list != null) {
            for (OrderListBean orderListBean : Order_list) {
                if (orderListBean.Order_id == bean.Order_id) {
                    Order_list.remove(orderListBean);
                    break;
                }
            }
        }
    }

    /**
     * Status "I" returns only the pay prompt. Any other status puts the goods count in front; 3
     * goods gives "共3件商品 实付款:". A null Goods_list counts as 0.
     */
    public static String getTotalSummary(OrderListBean order) {
        String amount = "共" + (order.Goods_list == null ? 0 : order.Goods_list.size()) + "件商品";
        if ("I".equals(order.Status)) {
            return "需付款:";
        } else {
            return amount + " 实付款:";
        }
    }

    /**
     * Returns false when Goods_list is null, and true only for exactly one item.
     */
    public static boolean isOneGoodsInOrder(OrderListBean order) {
        if (order.Goods_list != null) {
            return order.Goods_list.size() == 1;
        } else
            return false;
    }

    /**
     * When status is not "ALL" and the list has entries, status must be non-null, since
     * status.equals is called on it. Asking for "O" also keeps orders whose status is "C". A null
     * Order_list gives an empty list, except for "ALL", which returns null.
     */
    public ArrayList<OrderListBean> getListByStatus(String status) {
        if ("ALL".equals(status)) {
            return Order_list;
        } else {
            ArrayList<OrderListBean> filter = new ArrayList<>();
            if (Order_list == null) {
                return filter;
            }
            for (OrderListBean bean : Order_list) {
                String s = bean.Status;
                if (status.equals("O")) {
                    //已撤销分类包含交易取消和 O
                    if ("C".equals(s)) {
                        filter.add(bean);
                        continue;
                    }
                }
                if (status.equals(s)) {
                    filter.add(bean);
                }
            }
            return filter;
        }
    }

    public boolean hasOrderRecord() {
        if (Order_list == null) {
            return false;
        }
        return !Order_list.isEmpty();
    }

}
