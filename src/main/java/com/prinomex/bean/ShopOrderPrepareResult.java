/*
 * Server reply to the order prepare request, with prices, points, the address, campaign and coupon
 * details, and the goods in the order.
 */
package com.prinomex.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopOrderPrepareResult {
	public long Goods_id;
	public String Name;
	public String Total_price;
	public String Lg_price;
	/**
	 * Starts as "0" when nothing else sets it.
	 */
	public String Balance = "0";
	public int Points;
	public int Stock;
	public int Total_amount;
	public int Amount;
	public ShopAddress Address;
	public ArrayList<CampaignComment> Campaign_comment;// 促销信息
	public ArrayList<Coupon> Category_deduction;//优惠券信息
	public HashMap<String, String> Category_amount;
	public ArrayList<ShopCartGoods> Order_goods;
	public String Total_deduction;
	public String Use_points;
	public String Points_value;
	public String Lg_deduction;
	public String Final_price;
	public ArrayList<String> Coupon_gift;
}
