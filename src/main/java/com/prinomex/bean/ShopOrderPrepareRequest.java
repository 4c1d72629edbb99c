/*
 * Request for pricing an order before it is placed. Two factories build it, each stamping the
 * current user id and setting the goods, the points mode, the coupons and the force-coupon value.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

import java.util.ArrayList;

public class ShopOrderPrepareRequest {
	public long ID = 0;
	public ArrayList<SelectGoods> Goods_list;
	/**
	 * Defaults to USE_TYPE_AUTO; the three constants below are the values this field takes.
	 */
	public String Use_points = "A";
	public ArrayList<Coupon> Coupons;
	public String Force_coupon;

	public final static String USE_TYPE_NOT_USE = "";
	public final static String USE_TYPE_USE = "X";
	public final static String USE_TYPE_AUTO = "A";

	/**
	 * Wraps the one good and its amount in a new single-item list.
	 */
	public static ShopOrderPrepareRequest getOneGoodsRequest(long goodsId, String usePointsType, ArrayList<Coupon> coupons, String forceCoupon, int amount) {
		ShopOrderPrepareRequest request = new ShopOrderPrepareRequest();
		request.ID = UserUtil.getCurrentUserID();
		request.Goods_list = new ArrayList<>();
		SelectGoods selectGoods = new SelectGoods();
		selectGoods.Goods_id = goodsId;
		selectGoods.Amount = amount;
		request.Goods_list.add(selectGoods);
		request.Use_points = usePointsType;
		request.Coupons = coupons;
		request.Force_coupon = forceCoupon;
		return request;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show in
	 * the request.
	 */
	public static ShopOrderPrepareRequest getManyGoodsRequest(ArrayList<SelectGoods> selectGoodsList, String usePointsType, ArrayList<Coupon> coupons, String forceCoupon) {
		ShopOrderPrepareRequest request = new ShopOrderPrepareRequest();
		request.ID = UserUtil.getCurrentUserID();
		request.Goods_list = selectGoodsList;
		request.Use_points = usePointsType;
		request.Coupons = coupons;
		request.Force_coupon = forceCoupon;
		return request;
	}
}
