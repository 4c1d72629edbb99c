/*
 * Supplies the divider row for a RecyclerView built from adapter delegates over a List<Object>.
 * isForViewType claims any ElementDividerLine item, and the row is inflated from item_divider.
 * Binding sets no data, so every divider looks the same.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.ElementDividerLine;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class DividerDelegate2 extends AdapterDelegate<List<Object>> {
	
	private LayoutInflater inflater;
	
	public DividerDelegate2(Activity activity) {
		inflater = activity.getLayoutInflater();
	}
	
	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		// With attachToRoot false, the RecyclerView adds the view itself, and the parent only
		// supplies layout params.
		return new DividerViewHolder(inflater.inflate(R.layout.item_divider, viewGroup, false));
	}
	
	@Override
	protected boolean isForViewType(@NonNull List<Object> items, int i) {
		Object object = items.get(i);
		return object instanceof ElementDividerLine;
	}
	
	@Override
	protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
	}
	
	static class DividerViewHolder extends RecyclerView.ViewHolder {
		public DividerViewHolder(View itemView) {
			super(itemView);
		}
	}
	
}
