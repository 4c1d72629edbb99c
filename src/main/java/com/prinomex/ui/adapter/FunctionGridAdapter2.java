/*
 * Fills a grid with a fixed set of sixteen clinic departments, each made of an icon, a name and a
 * category id. After the root context is injected, initFunctions builds the list. getItem yields a
 * department's category id rather than the item, and setSelectedId toggles which category is drawn
 * highlighted. Cell height comes from rowCount, which callers set through updateRowCount before
 * cells are inflated.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class FunctionGridAdapter2 extends BaseAdapter {

	@RootContext
	Context context;

	/**
	 * Created only in initFunctions, so getCount and getView need it to have run first.
	 */
	private List<FunctionItem> functions;
	private int rowCount;
	/**
	 * 0 means no selection; every category id in loadFunctions is positive.
	 */
	private int selectedId;

	class FunctionItem {

		String name;
		int iconRes;
		int categoryId;

		public FunctionItem(String name, int iconRes, int categoryId) {
			this.name = name;
			this.iconRes = iconRes;
			this.categoryId = categoryId;
		}
	}

	static class ViewHolder {

		ImageView imageView;

		TextView nameView;
	}

	private void loadFunctions() {
		int[] icons = { R.drawable.icon_inquiry_neik, R.drawable.icon_inquiry_wk, R.drawable.icon_inquiry_ek,
				R.drawable.icon_inquiry_yk, R.drawable.icon_inquiry_kq, R.drawable.icon_inquiry_gk,
				R.drawable.icon_inquiry_yyk, R.drawable.icon_inquiry_pfk, R.drawable.icon_inquiry_nk,
				R.drawable.icon_inquiry_fk, R.drawable.icon_inquiry_zlk, R.drawable.icon_inquiry_erk,
				R.drawable.icon_inquiry_ck, R.drawable.icon_inquiry_jsxl, R.drawable.icon_inquiry_zxmr,
				R.drawable.icon_inquiry_zyk };
		// The three arrays are parallel: index i of icons, categorys and names describes one
		// department. They must keep the same length and order, because the loop runs over
		// icons.length.
		int categorys[] = { 3, 9, 14, 15, 13, 7, 6, 4, 8, 1, 11, 2, 21, 17, 16, 12 };
		String names[] = { "内科", "外科", "耳鼻咽科", "眼科", "口腔颌面", "骨伤科", "营养科", "皮肤性病", "男科", "妇科", "肿瘤防治", "儿科", "产科", "精神心理",
				"整形美容", "中医科" };
		for (int i = 0; i < icons.length; i++)
			functions.add(new FunctionItem(names[i], icons[i], categorys[i]));
	}

	@Override
	public int getCount() {
		return this.functions.size();
	}

	@Override
	public Integer getItem(int position) {
		return functions.get(position).categoryId;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getSelectedId() {
		return selectedId;
	}

	@AfterInject
	void initFunctions() {
		float density = context.getResources().getDisplayMetrics().density;
		// The list must exist before loadFunctions appends to it.
		functions = new ArrayList<>();
		loadFunctions();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
            holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_clinic_function, parent, false);
			holder.imageView = convertView.findViewById(R.id.functionImage);
			holder.nameView = convertView.findViewById(R.id.functionName);
			convertView.setBackgroundResource(R.drawable.v2_clinic_selector);
			// rowCount is used directly as the cell height in pixels, and only when a cell is
			// first inflated. Recycled cells keep the height they were created with.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowCount));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FunctionItem functionItem = functions.get(position);
		String name = functionItem.name;
		holder.nameView.setText(name);
		holder.imageView.setImageResource(functionItem.iconRes);
		// Overwrites the selector set on inflate, so each bind shows either the highlight drawable
		// or plain white.
		if (selectedId > 0 && selectedId == functionItem.categoryId) {
			convertView.setBackgroundResource(R.drawable.v2_news_title_choosen);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	public void setSelectedId(int categoryId) {
		// Choosing the current id again clears the selection. With 3 selected, setSelectedId(3)
		// sets 0, while setSelectedId(9) sets 9.
		if (selectedId != categoryId)
			this.selectedId = categoryId;
		else
			selectedId = 0;
		notifyDataSetChanged();
	}

	public void updateRowCount(final int itemCount) {
		// Rounds itemCount divided by 6 up. For example, 13 gives about 2.17, so rowCount becomes
		// 3, while 12 gives exactly 2.
		this.rowCount = (int) Math.ceil((double) itemCount / 6);
	}

}
