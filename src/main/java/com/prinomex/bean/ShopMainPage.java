/*
 * Shop home page payload of banners, categories and the first page of goods, with helpers to index
 * the categories and list the goods ids.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopMainPage {
	public ArrayList<ShopBanner> Banners;
	public List<ShopCategory> Categories;
	public ArrayList<GoodsFromServer> Goods_list;

	/**
	 * Returns null when Categories is null; a repeated name keeps the last entry.
	 */
	public Map<String, ShopCategory> covertCategoryArrayToMap() {
		if (Categories == null) {
			return null;
		}

		Map<String, ShopCategory> categoryMap = new HashMap<>();
		for (ShopCategory category : Categories) {
			categoryMap.put(category.Category, category);
		}
		return categoryMap;
	}

	/**
	 * Joins the ids with commas and puts no comma before the first, so ids 5, 8 and 13 give
	 * "5,8,13"; with no goods it returns an empty string.
	 */
	public String getFirstPageIds() {
		if (Goods_list == null || Goods_list.isEmpty()) {
			return "";
		}
		String firstPageIds = "";
		for (GoodsFromServer goodsFromServer : Goods_list) {
			long goodsId = goodsFromServer.Goods_id;
			firstPageIds += (TextUtils.isEmpty(firstPageIds) ? goodsId + "" : "," + goodsId);
		}
		return firstPageIds;
	}

	/**
	 * A full page of 10 goods is taken to mean that more may follow.
	 */
	public boolean hasNextPage() {
		return Goods_list != null && Goods_list.size() == 10;
	}
}
