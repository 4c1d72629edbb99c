/*
 * Market item list plus the user's points, balance and rate; initWalletInfo copies these three
 * onto every item.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class MarketProp {
    //    我的星说币
    public int User_points;
    //    钱包余额
    public String Balance;
    //    用户积分和余额的兑换率
    public int Points_rate;
    public ArrayList<Prop> Items;

    /**
     * 以用户最新的信息更新
     */
    public void initWalletInfo() {
        // Does nothing for a null or empty list; every item is overwritten, so call this after
        // Items and the wallet fields are set.
        if (Items == null || Items.isEmpty()) return;
        for (Prop item : Items) {
            item.User_points = User_points;
            item.Balance = Balance;
            item.Points_rate = Points_rate;
        }
    }
}
