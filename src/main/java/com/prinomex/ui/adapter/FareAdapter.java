/*
 * Shows recharge options, each with a face value and a reward-points cost, plus a struck-through
 * original price when the option has one. When Legacy_price is empty, Value is the face value and
 * Price is the cost. When it is set, Price is the face value and Value is the cost. getItem
 * follows the same rule and returns the face-value string shown in the first text.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.RechargePrice;

import java.util.List;

public class FareAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-private, and set here only through setPrices.
     */
    List<RechargePrice> prices;

    public FareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getItem(int i) {
        RechargePrice rechargePrice = prices.get(i);
		// TextUtils.isEmpty treats both null and "" as no legacy price.
		if(TextUtils.isEmpty(rechargePrice.Legacy_price)){
        	return rechargePrice.Value;
		}
        return rechargePrice.Price;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setPrices(List<RechargePrice> prices) {
        this.prices = prices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return prices == null ? 0 : prices.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fare, viewGroup, false);
        }
        TextView text1 = (TextView) ViewFinder.find(view, R.id.text1);
        TextView text2 = (TextView) ViewFinder.find(view, R.id.text2);
        TextView text3 = (TextView) ViewFinder.find(view, R.id.text3);
        RechargePrice rechargePrice = prices.get(i);
		if (TextUtils.isEmpty(rechargePrice.Legacy_price)) {
			text1.setText(rechargePrice.Value + "元");
			text2.setText("需" + prices.get(i).Price + "奖励金");
			text2.setTextColor(context.getResources().getColor(R.color.v2_color_4));
			// The third text is hidden here and shown again in the other branch, so a recycled row
			// always ends up correct.
			text3.setVisibility(View.GONE);
			// Resets the paint flags to anti-alias only, which clears any strike-through left from
			// a recycled row.
			text2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		} else {
			text1.setText(rechargePrice.Price + "元");
			// With Price 95, Legacy_price 100 and Value 950, the row shows "95元", a struck-through
			// "原价100" and "需950奖励金".
			text2.setText("原价" + rechargePrice.Legacy_price);
			text3.setText("需" + rechargePrice.Value + "奖励金");
			text2.setTextColor(context.getResources().getColor(R.color.v2_color_13));
			text2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			text3.setVisibility(View.VISIBLE);
		}
        return view;
    }
}
