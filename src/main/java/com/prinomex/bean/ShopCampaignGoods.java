/*
 * One campaign good with its stock and price text; ShopCampaignResult.initNum fills its Amount and
 * UIAmount.
 */
package com.prinomex.bean;

public class ShopCampaignGoods {
	public long Goods_id = 0;
	public String Img;
	public String Category;
	public String Name;
	public String Model;
	public String Price;
	public int Stock = 0;
	public String Weight;
	public int Amount = 0;
    public int UIAmount;
	public String Stock_des;
}
