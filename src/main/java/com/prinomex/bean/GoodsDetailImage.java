/*
 * Product HTML detail with a flag for whether recommended goods exist.
 */
package com.prinomex.bean;

public class GoodsDetailImage {
	public String html;

	public boolean hasRecommendsGoods;
}
