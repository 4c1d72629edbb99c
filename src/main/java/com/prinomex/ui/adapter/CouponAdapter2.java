/*
 * A coupon picker list whose selection starts as a copy of the given list, so toggles never change
 * the caller's list. Coupons are matched by their toString value, and toggleSelection keeps one
 * selected coupon per Coupon_category: picking a new coupon replaces the earlier pick in that
 * category, and picking a selected one deselects it. getView runs four bind steps: header, usable
 * styling, text, and checkbox.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter2 extends BaseAdapter {
	private Context context;
	private List<Coupon> coupons;
	private ArrayList<Coupon> selected;

	public CouponAdapter2(Context context, ArrayList<Coupon> selected) {
		this.context = context;
		if (selected != null)
			this.selected = new ArrayList<Coupon>(selected);
		else {
			this.selected = new ArrayList<Coupon>();
		}
	}

	@Override
	public Coupon getItem(int position) {
		// No null check; setCoupons must be called before the list shows rows.
		return coupons.get(position);
	}

	/**
	 * Returns the live selection list, which later toggles keep changing.
	 */
	public ArrayList<Coupon> getSelectedCoupons() {
		return this.selected;
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Coupon coupon = coupons.get(position);
		CouponViewHolder holder;
		View cview;
		if (convertView == null) {
			holder = new CouponViewHolder();
			cview = LayoutInflater.from(context).inflate(R.layout.item_select_coupon, parent, false);
			holder.title = (TextView) cview.findViewById(R.id.title);
			holder.header = (TextView) cview.findViewById(R.id.header);
			holder.num = (TextView) cview.findViewById(R.id.num);
			holder.validTime = (TextView) cview.findViewById(R.id.validTime);
			holder.checkedImage = (ImageView) cview.findViewById(R.id.checkedImage);
			cview.setTag(holder);
		}
		else {
			cview = convertView;
			holder = (CouponViewHolder) cview.getTag();
		}
		bindHeader(coupon, holder);
		applyUsableStyle(coupon, holder);
		bindDetails(coupon, holder);
		updateCheckbox(coupon, holder);
		return cview;
	}

	/**
	 * First drops the first selected coupon that is in the same category but is a different
	 * coupon, then flips this coupon. Example: with {A1} selected, toggling A2 removes A1 and adds
	 * A2, giving {A2}. Toggling A2 again finds no other category-A coupon and removes A2, giving
	 * {}.
	 */
	public void toggleSelection(Coupon coupon) {
		for (Coupon c : this.selected) {
			if (!(c.Coupon_category.equals(coupon.Coupon_category)))
				continue;
			if (!(c.toString().equals(coupon.toString()))) {
				// Breaking right after the remove avoids ConcurrentModificationException from the
				// for-each loop.
				this.selected.remove(c);
				break;
			}
		}
		if (!removeIfSelected(coupon)) {
			this.selected.add(coupon);
		}
		this.notifyDataSetChanged();
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
		this.notifyDataSetChanged();
	}

	private void applyUsableStyle(Coupon coupon, CouponViewHolder holder) {
		// The header's parent is taken as the row view, so this relies on header being a direct
		// child of the row's root.
		View itemview = (View) holder.header.getParent();
		// Unusable coupons get the 80 color variants and a disabled row; both branches reset every
		// value, so recycled rows carry nothing over.
		if (!coupon.uiCanUse) {
			holder.title.setTextColor(context.getResources().getColor(R.color.v2_color_1_80));
			holder.validTime.setTextColor(context.getResources().getColor(R.color.v2_color_2_80));
			holder.num.setTextColor(context.getResources().getColor(R.color.v2_color_2_80));
			itemview.setEnabled(false);
		}
		else {
			holder.title.setTextColor(context.getResources().getColor(R.color.v2_color_1));
			holder.validTime.setTextColor(context.getResources().getColor(R.color.v2_color_2));
			holder.num.setTextColor(context.getResources().getColor(R.color.v2_color_2));
			itemview.setEnabled(true);
		}
	}

	private boolean isSelected(Coupon coupon) {
		for (Coupon c : this.selected) {
			if (c.toString().equals(coupon.toString()))
				return true;
		}
		return false;
	}

	/**
	 * Returns whether the coupon was selected, so toggleSelection knows to add it when this
	 * returns false.
	 */
	private boolean removeIfSelected(Coupon coupon) {
		if (this.selected == null || this.selected.isEmpty())
			return false;
		for (Coupon c : this.selected) {
			if (coupon.toString().equals(c.toString())) {
				this.selected.remove(c);
				return true;
			}
		}
		return false;
	}

	private void updateCheckbox(Coupon coupon, CouponViewHolder holder) {
		// An unusable coupon always shows an empty box, even if it is in the selection.
		if (!coupon.uiCanUse || !isSelected(coupon)) {
			holder.checkedImage.setImageResource(R.drawable.v2_btn_checkbox_empty);
		}
		else {
			holder.checkedImage.setImageResource(R.drawable.v2_btn_checkbox_checked);
		}
	}

	private void bindHeader(Coupon coupon, CouponViewHolder holder) {
		String category = coupon.Coupon_category;
		if (!coupon.uiDisplayHead) {
			holder.header.setVisibility(View.GONE);
		}
		else {
			holder.header.setVisibility(View.VISIBLE);
			if (coupon.uiHasValidCouponInGroup) {
				holder.header.setTextColor(context.getResources().getColor(R.color.v2_color_1));
			}
			else {
				holder.header.setTextColor(context.getResources().getColor(R.color.v2_color_1_80));
			}
		}
		// The text is set even when the header is hidden.
		holder.header.setText(category);
	}

	private void bindDetails(Coupon coupon, CouponViewHolder holder) {
		holder.title.setText("满￥" + coupon.Coupon_limit + "立减" + coupon.Coupon_deduction);
		holder.validTime.setText("有效期至:" + coupon.Coupon_validate);
		holder.num.setText("剩余数量:" + coupon.Amount);
	}

	static class CouponViewHolder {
		TextView title, header, num, validTime;
		ImageView checkedImage;
	}
}
