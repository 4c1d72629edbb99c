/*
 * One page of campaign goods plus the campaign text; initNum copies quantities that were already
 * chosen onto the matching goods.
 */
package com.prinomex.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCampaignResult {
	public ArrayList<ShopCampaignGoods> Goods_list;
	public String Criteria;
	public String Validation;
	public String Campaign_desc;
	public String Type;


	/**
	 * A full page of 10 goods is taken to mean that another page may follow.
	 */
	public boolean hasNextPage() {
		return Goods_list != null && Goods_list.size() == 10;
	}

	/**
	 * For each listed good whose id is in the map, sets both Amount and UIAmount to the mapped
	 * count; all other goods stay unchanged.
	 */
	public void initNum(HashMap<Long, Integer> goodsMap) {
		if (Goods_list == null || Goods_list.isEmpty() || goodsMap == null || goodsMap.isEmpty()) {
			return;
		}

		for (ShopCampaignGoods campaignGoods : Goods_list) {
			if (goodsMap.containsKey(campaignGoods.Goods_id)) {
				campaignGoods.UIAmount = campaignGoods.Amount = goodsMap.get(campaignGoods.Goods_id);
			}
		}
	}
}
