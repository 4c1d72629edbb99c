/*
 * Final order submission, carrying the same goods, points and coupon fields as the prepare request
 * plus the address.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class ShopOrderRequest {

	public long ID = 0;
	public ArrayList<SelectGoods> Goods_list;
	/**
	 * Defaults to USE_TYPE_NOT_USE, unlike the prepare request, which defaults to "A".
	 */
	public String Use_points = "";
	public ArrayList<Coupon> Coupons;
	public String Force_coupon;
	public ShopAddress Address;

	public final static String USE_TYPE_NOT_USE = "";
	public final static String USE_TYPE_USE = "X";
	public final static String USE_TYPE_AUTO = "A";
}
