package com.prinomex.manager;

import android.text.TextUtils;

import com.prinomex.R;
import com.prinomex.bean.Dimension1Obj;
import com.prinomex.bean.Dimension2Obj;
import com.prinomex.bean.GoodsDetail;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The two specification levels of a goods item (for example colour and size) and the variant
 * each pair selects. An empty selection stands for the goods item itself.
 */
public class DimensionManager {

    private final GoodsDetail goodsDetail;

    public DimensionManager(GoodsDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public boolean hasDimension() {
        return goodsDetail.Dimension_detail != null && !goodsDetail.Dimension_detail.isEmpty();
    }

    public boolean needInputCardNo() {
        return !TextUtils.isEmpty(goodsDetail.IDCard_need);
    }

    public String getDimension1Title() {
        return goodsDetail.Dimension1_name == null ? "" : goodsDetail.Dimension1_name;
    }

    public String getDimension2Title() {
        return goodsDetail.Dimension2_name == null ? "" : goodsDetail.Dimension2_name;
    }

    public String[] getAllDimension1() {
        Set<String> values = new LinkedHashSet<>();
        for (Dimension1Obj dimension1 : goodsDetail.Dimension_detail) {
            values.add(dimension1.Dimension1);
        }
        return values.toArray(new String[0]);
    }

    public String[] getAllDimension2() {
        Set<String> values = new LinkedHashSet<>();
        for (Dimension1Obj dimension1 : goodsDetail.Dimension_detail) {
            if (dimension1.Dimension2_list != null) {
                for (Dimension2Obj dimension2 : dimension1.Dimension2_list) {
                    values.add(dimension2.Dimension2);
                }
            }
        }
        return values.toArray(new String[0]);
    }

    /**
     * Whether the second-level tag may be chosen with the chosen first-level one (it is in stock).
     */
    public boolean needGrayDimension2(String dimension1, String dimension2) {
        Dimension2Obj goods = find(dimension1, dimension2);
        return goods != null && goods.Goods_count > 0;
    }

    /**
     * Whether the first-level tag may be chosen with the chosen second-level one.
     */
    public boolean needGrayDimension1(String dimension2, String dimension1) {
        return needGrayDimension2(dimension1, dimension2);
    }

    public long getGoodsId(String dimension1, String dimension2) {
        Dimension2Obj goods = find(dimension1, dimension2);
        return goods != null ? goods.Goods_id : goodsDetail.Goods_id;
    }

    public String getPurchaseDesc(String dimension1, String dimension2) {
        Dimension2Obj goods = find(dimension1, dimension2);
        return goods != null ? goods.Purchase_desc : goodsDetail.Purchase_desc;
    }

    public String getGoodsImage(String dimension1, String dimension2) {
        Dimension2Obj goods = find(dimension1, dimension2);
        if (goods != null && !TextUtils.isEmpty(goods.Goods_img)) {
            return goods.Goods_img;
        }
        return goodsDetail.Imgs == null || goodsDetail.Imgs.isEmpty() ? null : goodsDetail.Imgs.get(0);
    }

    public int getStokeCount(String dimension1, String dimension2) {
        Dimension2Obj goods = find(dimension1, dimension2);
        return goods != null ? goods.Goods_count : goodsDetail.Stock;
    }

    public String getStoke(String dimension1, String dimension2) {
        Dimension2Obj goods = find(dimension1, dimension2);
        if (goods == null) {
            return goodsDetail.Stock_des;
        }
        return goods.Goods_count > 0 ? "库存" + goods.Goods_count + getGoodsUnitLabel() : "暂无货";
    }

    public int getStockColor(String dimension1, String dimension2) {
        return getStokeCount(dimension1, dimension2) > 0 ? R.color.gray_text : R.color.red;
    }

    public String getGoodsPrice(String dimension1, String dimension2) {
        Dimension2Obj goods = find(dimension1, dimension2);
        return "￥" + (goods != null ? goods.Price : goodsDetail.Price);
    }

    /**
     * The chosen variant named, or the prompt for what is still to choose.
     */
    public String getSelectTips(String dimension1, String dimension2) {
        if (!hasDimension()) {
            return goodsDetail.Name;
        }
        if (TextUtils.isEmpty(dimension1) || TextUtils.isEmpty(dimension2)) {
            return "请选择" + (TextUtils.isEmpty(dimension1) ? getDimension1Title() + " " : "")
                    + (TextUtils.isEmpty(dimension2) ? getDimension2Title() : "");
        }
        return "已选：" + dimension1 + " " + dimension2;
    }

    public String getGoodsUnitLabel() {
        return goodsDetail.Goods_unit == null ? "件" : goodsDetail.Goods_unit;
    }

    private Dimension2Obj find(String dimension1, String dimension2) {
        if (!hasDimension() || TextUtils.isEmpty(dimension1) || TextUtils.isEmpty(dimension2)) {
            return null;
        }
        for (Dimension1Obj obj1 : goodsDetail.Dimension_detail) {
            if (dimension1.equals(obj1.Dimension1) && obj1.Dimension2_list != null) {
                for (Dimension2Obj obj2 : obj1.Dimension2_list) {
                    if (dimension2.equals(obj2.Dimension2)) {
                        return obj2;
                    }
                }
            }
        }
        return null;
    }
}
