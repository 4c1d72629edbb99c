/*
 * Renders non-gift FlowerHistoryData entries as rows. isForViewType claims them, and
 * onCreateViewHolder inflates item_flower_history_content and passes the constructor's showThanks
 * flag into each holder. bind fills sender info through FlowerManager, then the comment and icon,
 * then the time, province and thanks state. An exception while binding is printed and swallowed,
 * so a bad entry leaves its row partly filled rather than stopping the list.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.manager.FlowerManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.widget.DynamicCalculationTextView;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class FlowerHistoryDelegate2 extends AdapterDelegate<List<Object>> {
	
	private LayoutInflater inflater;
	/**
	 * This flag is fixed per delegate; when it is false, the thanks button stays hidden on every
	 * row whatever the entry holds.
	 */
	private boolean showThanks = false;
	
	public FlowerHistoryDelegate2(Activity activity, boolean showThanks) {
		inflater = activity.getLayoutInflater();
		this.showThanks = showThanks;
	}
	
	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new FlowerHistoryViewHolder(inflater.inflate(R.layout.item_flower_history_content, parent, false), showThanks);
	}
	
	@Override
	protected boolean isForViewType(@NonNull List<Object> items, int i) {
		Object object = items.get(i);
		// Gift entries fail this test so another delegate can claim them, and the cast only runs
		// after instanceof passes.
		return object instanceof FlowerHistoryData && !((FlowerHistoryData) object).isGift();
	}
	
	@Override
	protected void onBindViewHolder(@NonNull List<Object> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
		FlowerHistoryViewHolder holder = (FlowerHistoryViewHolder) viewHolder;
		
		FlowerHistoryData data = (FlowerHistoryData) items.get(i);
		holder.bind(data);
	}
	
	private static class FlowerHistoryViewHolder extends RecyclerView.ViewHolder {
		
		private View contentLayout;
		private TextView contentText;
		private ImageView contentIcon;
		private boolean showThanks = false;
		
		private FlowerHistoryViewHolder(View itemView, boolean showThanks) {
			super(itemView);
			this.showThanks = showThanks;
			contentIcon = (ImageView) itemView.findViewById(R.id.content_icon);
			contentText = (TextView) itemView.findViewById(R.id.content_text);
			contentLayout = itemView.findViewById(R.id.content_layout);
			CCXApplication.getInstance().getCurrentContext();
		}
		
		private void bind(FlowerHistoryData data) {
			try {
				// The entry is stored as the tag of both the row and content_layout, so code
				// reading either view's tag gets the bound entry.
				itemView.setTag(data);
				contentLayout.setTag(data);

				FlowerManager.initUserInfoView(itemView, data);
				bindAmount(data);
				
				bindThanks(data);
				// The height is reset to WRAP_CONTENT on each bind, so a reused row sizes to its
				// content.
				itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void bindThanks(FlowerHistoryData data) {
			TextView timeText = (TextView) itemView.findViewById(R.id.time);
			TextView thanksBtn = (TextView) itemView.findViewById(R.id.thanks);
			TextView statusText = (TextView) itemView.findViewById(R.id.status);
			TextView locationLabel = (DynamicCalculationTextView) itemView.findViewById(R.id.province);
			
			try {
				// A timestamp that fails to format only skips the time text; the rest of
				// bindThanks still runs.
				timeText.setText(CCXUtil.getXYQFormatDate(data.Timestamp));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (!TextUtils.isEmpty(data.Province)) {
				locationLabel.setText(data.Province);
			} else {
				// The province is cleared explicitly so a recycled row does not show the previous
				// entry's province.
				locationLabel.setText("");
			}
			
			thanksBtn.setTag(data);

			// Example: To_thanks=0, By_thanks=0 and showThanks=true show the button; any positive
			// thanks count, or showThanks false, hides it.
			boolean needHidden = data.To_thanks > 0 || data.By_thanks > 0 || !showThanks;
			
			if (needHidden) {
				thanksBtn.setVisibility(View.GONE);
			} else {
				thanksBtn.setVisibility(View.VISIBLE);
			}

			// By_thanks is checked first, so an entry with both counts positive gets the By_thanks
			// label; with neither positive, the status is hidden.
			if (data.By_thanks > 0) {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("√已答谢");
			} else if (data.To_thanks > 0) {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("此为答谢");
			} else {
				statusText.setVisibility(View.GONE);
			}
		}

		private void bindAmount(FlowerHistoryData data) {
			// Only an Amount of exactly 0 hides the icon; any other value, negative included,
			// shows it.
			if (data.Amount == 0) {
				contentIcon.setVisibility(View.GONE);
			} else {
				contentIcon.setVisibility(View.VISIBLE);
			}
			contentText.setText(data.Comment);
		}
		
	}
	
}
