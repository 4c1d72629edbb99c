/*
 * Holds one good's amount and selection flag for the cart status list; setSelected stores "X" or
 * an empty string.
 */
package com.prinomex.bean;

public class ShopCartGoodsStatus {
	public long Goods_id = 0;
	public int Amount = 0;
	public String Selected;

	public void setSelected(boolean selected) {
		Selected = selected ? "X" : "";
	}
}
