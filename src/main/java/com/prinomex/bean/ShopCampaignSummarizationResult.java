/*
 * Campaign selection totals; convert turns the chosen goods into an id-to-amount map in the form
 * ShopCampaignResult.initNum reads.
 */
package com.prinomex.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCampaignSummarizationResult {
	public int Total_amount;
	public String Total_price;
	public String Total_weight;
	ArrayList<SelectGoods> Select_goods;

	/**
	 * Returns an empty map, never null, when nothing is chosen; a repeated id keeps its last
	 * amount.
	 */
	public HashMap<Long, Integer> convert() {
		HashMap<Long, Integer> map = new HashMap<>();
		if (Select_goods != null && !Select_goods.isEmpty()) {
			for (SelectGoods selectGoods : Select_goods) {
				map.put(selectGoods.Goods_id, selectGoods.Amount);
			}
		}
		return map;
	}
}
