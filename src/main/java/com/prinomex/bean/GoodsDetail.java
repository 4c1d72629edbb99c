/*
 * Product detail response that splits itself into view models. getGoodsImages feeds the banner,
 * getGoodsDetailText copies the text fields, and getGoodsDetailImage carries the HTML detail plus
 * whether recommendations exist. getCartNum and hasRecommend are small display helpers.
 */
package com.prinomex.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用获取商品接口的返回模型
 */
public class GoodsDetail {

	public String Name;
	public String Price;
	public String Retail_price;
	public String IDCard_need;
	public int Stock;
	public String Model; //规格
	public String Description; //摘要
	public String Detail; //图文详情
	public String Post_site; //始发地
	public String Madein; //原产地
	public String Trade_type; //交易方式
	public String Deliver_time; //发货时间
	public String Freight; //运费
	public String Status;
	public String Stock_des; //文字描述库存，eg: 有货/暂无货/仅剩3件
	public String Cover_video;
	public String Dimension1;
	public String Dimension1_name;
	public String Dimension2;
	public String Dimension2_name;
	public String Coupon_desc;
	public String Campaign_type;
	public String Campaign_desc;
	public String Weight;
	public String Coupon;
	public String Coupon_to_draw;
	public int Goods_id;
	public int Campaign_id;
	public String Coupon_id;
	public String Coupon_image;
	public int Cart_amount;
	public String Purchase_desc;
	public String Goods_unit;
	public List<String> Imgs;
	public List<Dimension1Obj> Dimension_detail;
	public ArrayList<GoodsFromServer> Recomm_list;

	/**
	 * Returns null rather than an empty banner when there are no images, so callers must check for
	 * it; each image string becomes one ShopBanner, in order.
	 */
	public BannerGoodsResult getGoodsImages() {
		if (Imgs == null || Imgs.isEmpty())
			return null;
		BannerGoodsResult bgr = new BannerGoodsResult();
		bgr.List = new ArrayList<>();
		int length = Imgs.size();
		for (int i = 0; i < length; ++i) {
			ShopBanner sb = new ShopBanner();
			sb.Img = Imgs.get(i);
			bgr.List.add(sb);
		}

		return bgr;
	}

	/**
	 * Copies fields under new names, for example Model to spec, Trade_type to delivery, Madein to
	 * origin and Stock_des to stock, while Stock stays numeric as stockNum.
	 */
	public GoodsDetailText getGoodsDetailText() {
		GoodsDetailText gdt = new GoodsDetailText();
		gdt.spec = this.Model;
		gdt.coupon = this.Coupon;
		gdt.productTextDes = this.Description;
		gdt.price = this.Price;
		gdt.delivery = this.Trade_type;
		gdt.deliveryTimes = this.Deliver_time;
		gdt.origin = this.Madein;
		gdt.stock = this.Stock_des;
		gdt.stockNum = this.Stock;
		gdt.placeOfDispatch = this.Post_site;
		gdt.goodsName = this.Name;
		gdt.freight = this.Freight;
		gdt.status = this.Status;
		gdt.Weight = this.Weight;
		gdt.Campaign_type = this.Campaign_type;
		gdt.Campaign_id = this.Campaign_id;
		gdt.Campaign_desc = this.Campaign_desc;
		gdt.Retail_price = this.Retail_price;
		gdt.Coupon_to_draw = this.Coupon_to_draw;
		gdt.Coupon_image = this.Coupon_image;
		gdt.Coupon_id = this.Coupon_id;
		gdt.Coupon_desc = this.Coupon_desc;
		return gdt;
	}

	public GoodsDetailImage getGoodsDetailImage() {
		GoodsDetailImage gdi = new GoodsDetailImage();
		gdi.html = this.Detail;
		gdi.hasRecommendsGoods = hasRecommend();
		return gdi;
	}

	public String getCartNum() {
		// Zero yields an empty string rather than "0"; 3 yields "3".
		return Cart_amount == 0 ? "" : String.valueOf(Cart_amount);
	}

	/**
	 * getGoodsDetailImage also uses this to flag recommended goods.
	 */
	public boolean hasRecommend(){
		return Recomm_list != null && !Recomm_list.isEmpty();
	}
}
