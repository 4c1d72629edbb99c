/*
 * Models an order detail response and flattens it into one ordered List<Object> of display rows.
 * getUiData is the entry point. It adds, in order, a status header built from the order fields,
 * the address, dividers, an optional after-sale section, one group per delivery with its goods, a
 * group for undelivered goods, and a closing summary of prices and payment. Private helpers build
 * each section and the divider attributes. getGoods sets hasAStatusInDeliveryGoods as it walks the
 * goods lists, so that flag only holds a result after getUiData has run.
 */
package com.prinomex.bean;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailResult implements Serializable {
    public ShopAddress Address;
    public List<AFOrder> Af_order;
    public int Amount;
    public String Coupon_comment;
    public List<DeliverListBean> Deliver_list;
    public String Final_price;
    public String High_light_desc;//订单描述
    public String Lg_deduction;
    public String Lg_price;
    public long Order_id;
    public String Pay_method;
    public String Pay_time;
    public int Points;
    public String Points_value;
    public String Refund_fee;
    public String Status;
    public String Status_desc;
    public String Total_deduction;
    public String Total_price;

    public static class DeliverListBean implements Serializable {
        public String Status;
        public String Status_desc;
        public String Lg_tel;
        public String Ship_code;

        public ArrayList<OrderDetailGoodsListBean> Goods_list;

        public String Lg_name;
        public ArrayList<DeliveryInfoBean> Delivery_info;

        public static class DeliveryInfoBean implements Serializable {
            public String Timestamp;
            public String Context;
        }

    }

    public static class AFOrder implements Serializable {
        public String Status_desc;
        public String Status;
        public long Af_id;
        public String Comment;
    }

    /**
     * Copies the price, id and status fields into the header row that getUiData puts first.
     */
    private OrderStatus getOrderStatus() {
        OrderStatus header = new OrderStatus();
        header.Final_price = Final_price;
        header.Order_id = Order_id;
        header.Status = Status;
        header.Status_desc = Status_desc;
        return header;
    }

    /**
     * For each delivery, adds a head row followed by that delivery's goods. A delivery with no
     * goods adds its head alone, because getGoods returns null for it. Undelivered goods get a
     * head with a fixed label and status "SWFH" and no delivery info. Example: two deliveries with
     * 2 and 1 goods and no undelivered goods give head, g, divider, g, head, g.
     */
    private List<Object> getGoodsAndGroupData() {
        List<Object> data = new ArrayList<>();
        if (this.Deliver_list != null && !Deliver_list.isEmpty()) {
            for (DeliverListBean bean : Deliver_list) {
                OrderGoodsHead head = new OrderGoodsHead();
                head.Delivery_info = bean.Delivery_info;
                head.Lg_name = bean.Lg_name;
                head.Lg_tel = bean.Lg_tel;
                head.Ship_code = bean.Ship_code;
                head.Status = bean.Status;
                head.Status_desc = bean.Status_desc;
                data.add(head);
                List<Object> goods = getGoods(bean.Goods_list);
                if (goods != null) {
                    data.addAll(goods);
                }
            }
        }
        if (Undeliver_goods != null && !Undeliver_goods.isEmpty()) {
            OrderGoodsHead head = new OrderGoodsHead();
            head.Lg_name = "尚未发货";
            head.Status = "SWFH";
            data.add(head);
            // Undeliver_goods is non-empty at this point, so getGoods cannot return null here.
            data.addAll(getGoods(Undeliver_goods));
        }
        return data;
    }

    /**
     * Sets notShowDes to true; the other head fields such as Lg_tel, Ship_code and Status stay
     * null.
     */
    private OrderGoodsHead getAFHead() {
        OrderGoodsHead head = new OrderGoodsHead();
        head.Lg_name = "售后单(点击可看详情)";
        head.notShowDes = true;
        return head;
    }

    /**
     * Places a thin gray line between after-sale orders, with none after the last. Af_order must
     * be non-null, which getUiData checks first. Example: 3 orders give 5 rows.
     */
    private List<Object> getAFOrders() {
        List<Object> data = new ArrayList<>();
        int size = Af_order.size();
        for (int i = 0; i < size; i++) {
            data.add(Af_order.get(i));
            if (i != size - 1) {
                data.add(new RecyclerViewType(2).setDividerAttr(getLine()));
            }
        }
        return data;
    }


    /**
     * Returns null, not an empty list, on null or empty input, so callers must check the result.
     * Goods are separated by image dividers, with none after the last. Any item with status "A"
     * sets hasAStatusInDeliveryGoods, and nothing here sets it back to false.
     */
    private List<Object> getGoods(ArrayList<OrderDetailGoodsListBean> goodsList) {
        if (goodsList == null || goodsList.isEmpty()) {
            return null;
        }
        List<Object> data = new ArrayList<>();
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            if ("A".equals(goodsList.get(i).Status)) {
                hasAStatusInDeliveryGoods = true;
            }
            data.add(goodsList.get(i));
            if (i != size - 1) {
                data.add(new RecyclerViewType(2).setDividerAttr(getGoodsDivider()));
            }
        }
        return data;
    }


    private DividerAttr getGoodsDivider() {
        DividerAttr attr = new DividerAttr();
        attr.customImageResId = R.drawable.v2_list_splitline;
        // Height is twice the screen density in pixels; a density of 3.0 gives 6.
        attr.height = (int) (CCXUtil.getDensity(CCXApplication.getInstance()) * 2);
        return attr;
    }

    private DividerAttr getLine() {
        DividerAttr attr = new DividerAttr();
        attr.color = CCXApplication.getInstance().getResources().getColor(R.color.gray);
        attr.height = 1;
        return attr;
    }

    /**
     * Row order is fixed: status header, address, line, optional after-sale head and orders,
     * delivery groups, line, summary. Address is added even when it is null.
     */
    public List<Object> getUiData() {
        List<Object> uiData = new ArrayList<>();
        uiData.add(getOrderStatus());
        uiData.add(Address);
        uiData.add(new RecyclerViewType(2).setDividerAttr(getLine()));
        if (Af_order != null && !Af_order.isEmpty()) {
            uiData.add(getAFHead());
            uiData.addAll(getAFOrders());
        }
        uiData.addAll(getGoodsAndGroupData());
        uiData.add(new RecyclerViewType(2).setDividerAttr(getLine()));
        uiData.add(getOtherText());
        return uiData;
    }

    private OrderDetailOtherText getOtherText() {
        OrderDetailOtherText otherText = new OrderDetailOtherText();
        otherText.couponComment = Coupon_comment;
        otherText.finalPrice = Final_price;
        otherText.lgDeduction = Lg_deduction;
        otherText.lgPrice = Lg_price;
        otherText.payMethod = Pay_method;
        otherText.payTime = Pay_time;
        otherText.points = Points;
        otherText.totalDeduction = Total_deduction;
        otherText.totalPrice = Total_price;
        otherText.Points_value = Points_value;
        otherText.High_light_desc = High_light_desc;
        return otherText;
    }

    public ArrayList<OrderDetailGoodsListBean> Undeliver_goods;//未发货的商品

    /**
     * Written only by getGoods, so it is meaningful only after getUiData.
     */
    public boolean hasAStatusInDeliveryGoods;
}
