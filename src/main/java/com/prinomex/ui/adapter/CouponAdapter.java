/*
 * Shows coupon rows with the spending threshold, deduction, category, expiry, count and a category
 * icon, plus a buy button. setCoupons swaps in the whole list and redraws. Each row's button opens
 * the goods list for the coupon's category name. A holder stored as the row's tag caches the view
 * lookups when the row is first inflated and is read back on every bind.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.Coupon;
import com.prinomex.ui.CCXGoodsListActivity_;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<Coupon> coupons;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Coupon getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final, so the click listener below captures the coupon for this position.
        final Coupon coupon = coupons.get(i);
        if (view == null) {
            CouponViewHolder couponViewHolder = new CouponViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_coupon, viewGroup, false);
            couponViewHolder.titleView = (TextView) view.findViewById(R.id.title);
            couponViewHolder.categoryView = (TextView) view.findViewById(R.id.category);
            couponViewHolder.valueView = (TextView) view.findViewById(R.id.value);
            couponViewHolder.categoryView = (TextView) view.findViewById(R.id.category);
            couponViewHolder.validTimeView = (TextView) view.findViewById(R.id.validTime);
			couponViewHolder.numView = (TextView) view.findViewById(R.id.num);
            couponViewHolder.categoryIconView = (ImageView) view.findViewById(R.id.category_icon);
            couponViewHolder.buyButton = (Button) view.findViewById(R.id.buy_buy);
            view.setTag(couponViewHolder);
        }
        final CouponViewHolder couponViewHolder = (CouponViewHolder) view.getTag();
        // The listener is replaced on every bind, so a recycled row's button opens the category of
        // the coupon it shows now.
        couponViewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the category name to the goods list screen as its division name.
                CCXGoodsListActivity_.intentBuilder(context).withDivisionName(coupon.Coupon_category).start();
            }
        });

        // A limit of 100 and a deduction of 20 read "满100立减：" and "￥20".
        couponViewHolder.titleView.setText("满" + coupon.Coupon_limit + "立减：");
        couponViewHolder.valueView.setText("￥" + coupon.Coupon_deduction);
        couponViewHolder.categoryView.setText("适用分类:" + coupon.Coupon_category);
        couponViewHolder.validTimeView.setText("有效期至:" + coupon.Coupon_validate);
		couponViewHolder.categoryIconView.setImageResource(getCategoryIconRes(coupon.Coupon_category));
		couponViewHolder.numView.setText("x" + coupon.Amount);

        return view;
    }

    /**
     * Matches exact category names; any other name, including null, falls back to the default
     * prinomex icon.
     */
    private int getCategoryIconRes(String categoryName) {
        int iconRes = R.drawable.prinomex;
        if("营养保健".equals(categoryName)){
            iconRes = R.drawable.icon_category_m_healthy;
        }else if("母婴用品".equals(categoryName)){
            iconRes = R.drawable.icon_category_m_b;
        }else if("美容护肤".equals(categoryName)){
            iconRes = R.drawable.icon_category_cosmetology;
        } else if("居家生活".equals(categoryName)){
            iconRes = R.drawable.icon_category_h_l;
        }else if("进口美食".equals(categoryName)){
            iconRes = R.drawable.icon_category_g_food;
        }
        return iconRes;
    }

    /**
     * Filled once per inflated row and fetched again through getTag on later binds.
     */
    static class CouponViewHolder {
        TextView titleView;
        TextView categoryView;
        TextView valueView;
        TextView validTimeView;
		TextView numView;
        Button buyButton;
        ImageView categoryIconView;
    }
}
