/*
 * Backs a grid of nine fixed map shortcuts, each a title string and an icon, built once in init
 * from the injected context's resources. Before rows are inflated, a caller sets the cell height
 * from the screen width, and it may register a click listener. Each row's own touch listener draws
 * the pressed look and reports a click to that listener on finger-up, so clicks do not come from
 * the grid itself. The padding and the item list are created in init, so the context must be set
 * before init runs.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
public class MapFunctionAdapter extends BaseAdapter {
	@RootContext
	Context context;

	private List<MapFunctionItem> items;
	private AdapterView.OnItemClickListener onItemClickListener;
	private int cellHeight;
	private int padding;
	
	static class MapFunctionViewHolder {
		TextView label;
		ImageView icon;
	}

	/**
	 * A non-static inner class because the constructor resolves the title through the adapter's
	 * context, so items can only be built once the context is set.
	 */
	class MapFunctionItem {
		String title;
		int iconRes;

		public MapFunctionItem(int title, int iconRes) {
			super();
			this.title = context.getString(title);
			this.iconRes = iconRes;
		}
	}

	private void addItems() {
		items.add(new MapFunctionItem(R.string.map_function_home,
				R.drawable.v2_map_main_icon_home));
		items.add(new MapFunctionItem(R.string.map_function_bus,
				R.drawable.v2_map_main_icon_bus));
		items.add(new MapFunctionItem(R.string.map_function_subway,
				R.drawable.v2_map_main_icon_subway));
		items.add(new MapFunctionItem(R.string.map_function_bank,
				R.drawable.v2_map_main_icon_bank));
		items.add(new MapFunctionItem(R.string.map_function_store,
				R.drawable.v2_map_main_icon_store));
		items.add(new MapFunctionItem(R.string.map_function_pharmacy,
				R.drawable.v2_map_main_icon_pharmacy));
		items.add(new MapFunctionItem(R.string.map_function_hospital,
				R.drawable.v2_map_main_icon_hospital));
		items.add(new MapFunctionItem(R.string.map_function_park,
				R.drawable.v2_map_main_icon_park));
		items.add(new MapFunctionItem(R.string.map_function_wc,
				R.drawable.v2_map_main_icon_wc));
	}

	@Override
	public String getItem(int index) {
		return items.get(index).title;
	}

	/**
	 * 初始化资源和功能列表
	 */
	@AfterInject
	void init() {
		float scale = context.getResources().getDisplayMetrics().density;
		// Touch padding is 6dp in pixels; for example, density 2 gives 12.
		padding = (int) (6 * scale);
		items = new ArrayList<MapFunctionItem>();
		addItems();
	}
	
	/**
	 * 根据宽度设置格子高度
	 */
	public void setCellHeightFromWidth(int screenWidth) {
		// Rounds a third of the width up, so 1080 gives 360 and 1081 gives 361. The height only
		// reaches rows inflated after this call, since recycled rows keep the layout params they
		// were given.
		cellHeight = (int) Math.ceil(screenWidth / 3D);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		MapFunctionViewHolder holder;
		if (convertView == null) {
			holder = new MapFunctionViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_target_function, null);
			holder.icon = (ImageView) view.findViewById(R.id.functionImage);
			holder.label = (TextView) view.findViewById(R.id.functionName);
			view.setBackgroundResource(R.drawable.v2_btn_map_bg_selector);
			// Takes cellHeight as it is at inflation; if setCellHeightFromWidth has not run yet,
			// this is 0.
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MapFunctionViewHolder) view.getTag();
		}
		MapFunctionItem item = items.get(position);
		String label = item.title;
		holder.label.setText(label);
		holder.icon.setImageResource(item.iconRes);

		view.setPadding(0, 0, 0, 0);
		// A new listener is attached on every bind, so the captured position always matches the
		// item the row now shows.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// The pressed state shifts the content down: with padding 12, the top becomes
					// 16 and the bottom 8.
					v.setPadding(0, padding + padding / 3, 0, padding - padding
							/ 3);
					v.setBackgroundResource(R.drawable.v2_btn_map_bg_pressed);
					// Returning true on down is what makes this view receive the later up or
					// cancel event.
					return true;
				case MotionEvent.ACTION_UP:
					// There is no break here: after reporting the click, up falls through to the
					// cancel branch to restore the normal look. The listener gets a null parent
					// and the position as its id.
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(null, v, position,
								getItemId(position));
					// 松开后与取消一样恢复常态
				case MotionEvent.ACTION_CANCEL:
					v.setPadding(0, padding, 0, padding);
					v.setBackgroundResource(R.drawable.v2_btn_map_bg_normal);
					return false;
				default:
					return true;
				}
			}
		});
		return view;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
