/*
 * Shows a list of Category objects as single TextView rows with the category name. The category
 * whose id is -1 gets white text on a red button background, and every other category gets the
 * normal category style. setCategories swaps the list and refreshes the attached view.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.ximalaya.ting.android.opensdk.model.category.Category;

import java.util.List;

public class CategoryAdapter2 extends BaseAdapter {
	private Context context;
	private List<Category> categories;

	public CategoryAdapter2(Context ctx, List<Category> categories) {
		this.context = ctx;
		this.categories = categories;
	}

	@Override
	public Category getItem(int position) {
		// Returns null for a null or empty list; otherwise it delegates to List.get, which throws
		// for a position outside the list.
		return (categories == null || 0 == categories.size()) ? null : categories.get(position);
	}

	public void setCategories(List<Category> cats) {
		this.categories = cats;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given; the cast below requires the root view of
		// item_fm_category to be a TextView.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fm_category, parent, false);
		}

		TextView txt = (TextView) convertView;

		// Reads the list directly; the list view asks only for positions below getCount, so the
		// list is non-null here.
		Category cate = categories.get(position);
		txt.setText(cate.getCategoryName());
		// Both branches set the color and the background, so a recycled row never keeps the id -1
		// styling from an earlier position.
		if (-1 == cate.getId()) {
			txt.setTextColor(context.getResources().getColor(R.color.white));
			txt.setBackgroundResource(R.drawable.v2_btn_red_selector);
		}
		else {
			txt.setTextColor(context.getResources().getColor(R.color.v2_color_13));
			txt.setBackgroundResource(R.drawable.fm_category_selector);
		}

		return convertView;
	}

}
