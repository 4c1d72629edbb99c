/*
 * Reply after an order is placed: the order id, the Order_info_ali string, and the ordered good's
 * name, amount, price and stock.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class ShopOrderResult implements Serializable {
	public long Order_id;
	public String Order_info_ali;
	public long Goods_id = 0;
	public int Amount;
	public String Name;
	public String Final_price;
	public int Stock;
}
