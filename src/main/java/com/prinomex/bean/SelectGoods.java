/*
 * Holds one chosen good's id and quantity, as listed in order and campaign requests.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class SelectGoods implements Serializable {

	public long Goods_id = 0;
	public int Amount = 0;

}
