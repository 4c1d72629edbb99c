/*
 * One home page banner, with its type, coupon id, link URL, image and name.
 */
package com.prinomex.bean;

public class ShopBanner {
	public Long ID;
	public String Type;
	public String Coupon_id;
	public String URL;
	public String Img;
	public String Name;
}
