/*
 * Header row for one goods group in the order detail list, holding carrier, shipment and status
 * fields.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderGoodsHead implements Serializable {
    public ArrayList<OrderDetailResult.DeliverListBean.DeliveryInfoBean> Delivery_info;
    public String Lg_name;
    public String Lg_tel;
    public String Ship_code;
    public String Status;
    public String Status_desc;
    public String lastLogisticalInfo;
    public boolean notShowDes;

    /**
     * Returns the Context of the first Delivery_info entry when the list has one, and Status_desc
     * otherwise. The lastLogisticalInfo field is not read here.
     */
    public String getLastLogisticalInfo() {
        if (Delivery_info != null && !Delivery_info.isEmpty()) {
            return Delivery_info.get(0).Context;
        }
        return Status_desc;
    }
}
