/*
 * Cart status update request that carries goods statuses and a random hash.
 */
package com.prinomex.bean;

import java.util.ArrayList;
import java.util.UUID;

public class PutShopCartRequest{

    public long ID;
    public String Status;
    public String Hash;
    public void initHash(){
        // Makes 32 hex characters, new on every call; Hash stays null until this runs.
        Hash = UUID.randomUUID().toString().replace("-", "");
    }

    public ArrayList<ShopCartGoodsStatus> Cart_goods;
}
