/*
 * One cart line as the server sends it, with separate UI copies of amount and selection that the
 * screen edits. reset copies the server values back, and covertList maps lines to GoodsFromServer.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCartGoods implements Serializable {
    public long Goods_id;
    public int Amount;
    /**
     * The value -1 means the quantity was not edited locally and Amount applies; getUIAmount and
     * the cart request builders follow this rule.
     */
    public int UIAmount = -1;
    public String Img;
    public String Category;
    public String Name;
    public String Model;
    public String Weight;
    public String Stock_des;
    public String Price;
    public int Stock;
    public String Tags;
    public String Status;
    public String Comment;
    public int Campaign_id = -1;
    public String Post_country;
    public String Country_img;
    /**
     * Selected and UISelected hold "X" for selected and an empty string otherwise.
     */
    public String Selected;
    public String UISelected;
    public boolean IsSelected;
    public int activityId;

    /**
     * Country_img and Post_country go to the Madein fields, while amount, price and the display
     * fields are copied across; all other fields keep their defaults.
     */
    private static GoodsFromServer convert(ShopCartGoods cartGoods) {
        GoodsFromServer goodsFromServer = new GoodsFromServer();
        goodsFromServer.Goods_id = cartGoods.Goods_id;
        goodsFromServer.Madein_img = cartGoods.Country_img;
        goodsFromServer.Madein = cartGoods.Post_country;
        goodsFromServer.Tags = cartGoods.Tags;
        goodsFromServer.Img = cartGoods.Img;
        goodsFromServer.Model = cartGoods.Model;
        goodsFromServer.Name = cartGoods.Name;
        goodsFromServer.Price = cartGoods.Price;
        goodsFromServer.Amount = cartGoods.Amount;
        return goodsFromServer;
    }

    /**
     * The input list must not be null, and the output keeps the input order.
     */
    public static ArrayList<GoodsFromServer> covertList(List<ShopCartGoods> shopCartGoodsesList) {
        ArrayList<GoodsFromServer> goodsesList = new ArrayList<>();
        for (ShopCartGoods shopCartGoods : shopCartGoodsesList) {
            goodsesList.add(convert(shopCartGoods));
        }
        return goodsesList;
    }

    public int getUIAmount() {
        if (UIAmount == -1) {
            return Amount;
        } else {
            return UIAmount;
        }
    }

    /**
     * Reads only UISelected, not the IsSelected field.
     */
    public boolean isSelected() {
        return !TextUtils.isEmpty(UISelected);
    }

    /**
     * Drops local edits: UIAmount takes Amount, so getUIAmount returns the server value again, and
     * the selection reverts to the server's Selected.
     */
    public void reset() {
        UIAmount = Amount;
        UISelected = Selected;
    }

    public void setUIAmount(int UIAmount) {
        this.UIAmount = UIAmount;
    }

    public void setUISelected(boolean UISelected) {
        this.UISelected = UISelected ? "X" : "";
    }
}
