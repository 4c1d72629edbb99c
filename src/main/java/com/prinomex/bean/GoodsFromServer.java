/*
 * Serializable product summary from the server, with its image, origin, tags, name, price text and
 * amount.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class GoodsFromServer implements Serializable {
	public long Goods_id;
	public String Model;
	public String Img;
	public String Madein;
	public String Madein_img;
	public String Tags;
	public String Name;
	public String Price;
	public int Amount;
}
