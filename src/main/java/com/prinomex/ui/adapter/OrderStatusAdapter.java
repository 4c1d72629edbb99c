/*
 * Shows a fixed list of order-status filters as a single-choice row list. update() builds nine
 * label/code pairs, selects the first and refreshes. getView draws each entry as a TextView,
 * highlighted when its IDS matches the current selection. setSelectedItem and selectFirstItem only
 * move the selection. items stays null until update() runs, so getCount reports 0 before then and
 * selectFirstItem cannot be called earlier.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.IntStringBean;
import com.prinomex.util.CCXUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusAdapter extends BaseAdapter {

	public List<IntStringBean> items;
	private Context context;
	private IntStringBean selected;

	public OrderStatusAdapter(Context context){
		this.context = context;
	}

	/**
	 * Pairs the label and code arrays by index, so both must keep the same length and order; the
	 * first pair is the ALL entry that update() selects.
	 */
	private  List<IntStringBean> createStatusList(){
		String[] strings = { "全部", "待付款", "待发货", "待签收", "已签收", "售后中",
				"已完成", "已退款", "已取消" };
		String[] ids = { "ALL", "I", "P", "D", "S", "A",
				"F", "R", "O" };
		List<IntStringBean> statusList = new ArrayList<IntStringBean>();
		for (int i = 0; i < strings.length; i++) {
			statusList.add(new IntStringBean(strings[i], ids[i]));
		}
		return statusList;
	}

	@Override
	public int getCount() {

		if (items == null){
			return 0;
		}

		return items.size();
	}

	@Override
	public IntStringBean getItem(int position) {

		if (items == null || items.size() == 0) {
			return null;
		}

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fm_category, parent, false);
		}

		// The inflated layout's root must itself be a TextView, because the whole row view is
		// cast.
		TextView textView = (TextView) convertView;
		IntStringBean item = items.get(position);

		// Selection is compared by IDS rather than by object identity, so an equal code from a
		// freshly built list still highlights.
		if (selected != null && selected.IDS.equals(item.IDS)) {
			textView.setBackgroundResource(R.drawable.v2_news_title_choosen);
			textView.setTextColor(context.getResources().getColor(R.color.v2_color_4));
		} else {
			textView.setBackgroundColor(context.getResources().getColor(R.color.v2_color_9));
			textView.setTextColor(context.getResources().getColor(R.color.v2_color_1));
		}
		// Row height is 40 times the density factor; for example, a factor of 2.0 gives 80 pixels.
		int height = (int) (40 * CCXUtil.getDensity(context));
		textView.setHeight(height);
		textView.setText(item.Keyword);


		return convertView;
	}

	public void setSelectedItem(IntStringBean itemSelected) {

		selected = itemSelected;
		notifyDataSetChanged();
	}

	public void update() {
		items = createStatusList();
		selected = items.get(0);
		notifyDataSetChanged();
	}

	/**
	 * Requires a non-empty items list, so update() must have run first.
	 */
	public void selectFirstItem() {

		selected = items.get(0);
		notifyDataSetChanged();
	}
}
