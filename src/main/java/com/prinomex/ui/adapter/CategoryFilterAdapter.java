/*
 * Backs a grid or list of category labels with a selection set that works in single or multiple
 * choice mode and starts with "不限" selected. addCategories appends labels and puts "不限" first if
 * it is missing. getView highlights every label found in the selection set. toggleSelection edits
 * the set so that it never ends empty and never holds "不限" next to another label. The set is
 * shared by reference through getSelectedCategories and setSelectedCategories, so changes made by
 * a caller show up on the next redraw.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 村 分类 筛选适配器
 * 
 */
public class CategoryFilterAdapter extends BaseAdapter {

	private Context context;
	private List<String> categories;
	/**
	 * Insertion-ordered set of the labels that are highlighted. It starts as just "不限".
	 */
	private LinkedHashSet<String> selectedCategories;// 多选
	private final static String CATEGORY_20 = "不限";
	/**
	 * When true, every toggle clears the set first, so at most one label stays selected.
	 */
	private boolean singleSelect;// 单选标志

	public CategoryFilterAdapter(Context context,boolean singleSelect) {

		this.context = context;
		this.categories = new ArrayList<String>();
		selectedCategories = new LinkedHashSet<String>();
		selectedCategories.add(CATEGORY_20);
		this.singleSelect = singleSelect;
	}

	/**
	 * 添加分类信息
	 */
	public void addCategories(List<String> categories) {
		if (categories != null && !categories.isEmpty()) {
			this.categories.addAll(categories);
		}
		// "不限" is inserted at index 0 only when it is absent, so repeated calls, even with null or
		// an empty list, do not add it again.
		if (!this.categories.contains(CATEGORY_20)) {
			this.categories.add(0, CATEGORY_20);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空分类信息
	 * 
	 */
	public void clearCategories() {
		// Leaves only "不限" in the list. The selection set is not touched here.
		if (this.categories != null) {
			this.categories.clear();
			this.categories.add(0, CATEGORY_20);
		}
	}

	@Override
	public String getItem(int position) {

		// Returns null for an empty list. Any other position goes straight to List.get, which
		// throws when the position is out of range.
		if (categories == null || categories.size() == 0) {
			return null;
		} else {
			return categories.get(position);
		}
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * 返回选择的分类列表（多选）
	 */
	public LinkedHashSet<String> getSelectedCategories() {

		// Returns the live set, not a copy, so a caller that edits it changes what getView
		// highlights.
		return selectedCategories;
	}

	public void clearSelection() {

		this.selectedCategories.clear();
		this.selectedCategories.add(CATEGORY_20);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return this.categories == null ? 0 : this.categories.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fm_category, parent,
					false);
		}
		TextView tv = (TextView) convertView;

		String category = this.categories.get(position);
		tv.setText(category);
		// Selection is matched by label text, so two equal labels are highlighted together.
		if (selectedCategories.contains(category)) {
			tv.setBackgroundResource(R.drawable.v2_news_title_choosen);
			tv.setTextColor(context.getResources().getColor(R.color.v2_color_4));
		} else {
			convertView.setBackgroundResource(R.drawable.fm_category_selector);
			tv.setTextColor(context.getResources()
					.getColor(R.color.v2_color_13));
		}

		return convertView;
	}

	/**
	 * category must be non-null because equals is called on it. Multi-select trace: {不限} plus "A"
	 * gives {不限, A}, then "不限" is dropped, leaving {A}. Toggling "A" again empties the set, which
	 * is refilled to {不限}.
	 */
	public void toggleSelection(String category) {

		// 单选
		if (singleSelect || category.equals(CATEGORY_20)) {
			// Clearing first means that in single mode, tapping the chosen label re-adds it
			// instead of removing it. Choosing "不限" replaces every other choice.
			selectedCategories.clear();
		}

		if (selectedCategories.contains(category)) {
			selectedCategories.remove(category);
		} else {
			selectedCategories.add(category);
		}
		// 选择了其他项时，去掉不限
		if (selectedCategories.size() > 1
				&& selectedCategories.contains(CATEGORY_20)) {
			selectedCategories.remove(CATEGORY_20);
		}
		// 如果选择项为空，选择不限
		if (selectedCategories.size() == 0) {
			selectedCategories.add(CATEGORY_20);
		}

		notifyDataSetChanged();
	}

	/**
	 * Adopts the caller's set by reference. Null is ignored and the current set is kept. No redraw
	 * is triggered here.
	 */
	public void setSelectedCategories(LinkedHashSet<String> categories) {

		if (categories != null) {
			this.selectedCategories = categories;
		}
	}
}
