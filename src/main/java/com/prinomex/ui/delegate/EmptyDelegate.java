package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.EmptyBean;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

/**
 * Delegate for EmptyBean placeholder rows: a tip text plus an optional action button.
 */
public class EmptyDelegate extends AdapterDelegate<List<Object>> {
	
	private LayoutInflater inflater;
	
	public EmptyDelegate(Activity activity) {
		inflater = activity.getLayoutInflater();
	}
	
	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		return new EmptyViewHolder(inflater.inflate(R.layout.item_empty_and_btn, viewGroup, false));
	}
	
	@Override
	protected boolean isForViewType(@NonNull List<Object> items, int i) {
		Object object = items.get(i);
		return object instanceof EmptyBean;
	}
	
	@Override
	protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
		EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
		
		EmptyBean tips = (EmptyBean) items.get(i);
		holder.bind(tips);
	}
	
	static class EmptyViewHolder extends RecyclerView.ViewHolder {
		
		private TextView tipsView;
		private TextView actionButton;
		
		public EmptyViewHolder(View itemView) {
			super(itemView);
			
			tipsView = (TextView) itemView.findViewById(R.id.empty);
			actionButton = (TextView) itemView.findViewById(R.id.btn);
		}
		
		/**
		 * Only a positive text size or background resource is applied, and a colour only when it
		 * is not -1, the bean's default. A view reused from an earlier bind keeps settings this
		 * bind did not override.
		 */
		public void bind(EmptyBean bean) {
			tipsView.setText(bean.tips);
			if (!TextUtils.isEmpty(bean.btnText)) {
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(bean.btnText);
				View.OnClickListener clickListener = bean.clickListener;
				if (clickListener != null) {
					// A null listener leaves any listener from an earlier bind in place.
					actionButton.setOnClickListener(clickListener);
				}
				int drawableBgRes = bean.drawableBgRes;
				if (drawableBgRes > 0) {
					actionButton.setBackgroundResource(drawableBgRes);
				}
			} else {
				actionButton.setVisibility(View.GONE);
			}
			
			int tipsSize = bean.tipsSize;
			if (tipsSize > 0) {
				tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tipsSize);
			}
			
			int tipsBgColor = bean.tipsBgColor;
			// -1 (0xffffffff, the bean's default) leaves the layout's background; any other colour,
			// opaque ones being negative ints, is applied.
			if (tipsBgColor != -1) {
				tipsView.setBackgroundColor(tipsBgColor);
			}
		}
		
	}
	
}
