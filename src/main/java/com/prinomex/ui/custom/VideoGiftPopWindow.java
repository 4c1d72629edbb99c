/*
 * Popup that lists video gifts in a grid for the TRTCMainActivity that owns it. Choosing a gift
 * passes it to the activity's showSendGiftDialog and closes the popup; the close button only
 * closes it. While shown through showAtLocation, the activity window is dimmed to 0.7 alpha. The
 * dismiss listener set in init restores 1.0 however the popup closes.
 */
package com.prinomex.ui.custom;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.prinomex.R;
import com.prinomex.bean.VideoGift;
import com.prinomex.bean.VideoGifts;
import com.prinomex.ui.TRTCMainActivity;
import com.prinomex.ui.adapter.VideoGiftAdapter;

public class VideoGiftPopWindow extends PopupWindow {

	private TRTCMainActivity activity;
	private GridView gridView;
	private VideoGiftAdapter adapter;
	private VideoGifts gifts;
	private View contentView, closeButton;
	
	public VideoGiftPopWindow(TRTCMainActivity activity, VideoGifts gifts) {
		// The inflated layout becomes the content view, which initViews then searches for the grid
		// and the close button.
		super(LayoutInflater.from(activity).inflate(R.layout.pop_video_gift, null, false));
		this.activity = activity;
		contentView = getContentView();
		this.gifts = gifts;
		init();
	}
	
	private void initViews() {
		// The adapter reads gifts.Gifts, so gifts must be assigned before init runs, as the
		// constructor does.
		adapter = new VideoGiftAdapter(activity, gifts.Gifts);
		gridView = (GridView) contentView.findViewById(R.id.grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoGift gift = adapter.getItem(position);
				activity.showSendGiftDialog(gift);
				// Dismissing fires the listener set in init, which restores the window alpha.
				dismiss();
			}
		});
		closeButton = contentView.findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void resetWindowAlpha() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		this.activity.getWindow().setAttributes(lp);
	}

	public void init() {
		initViews();
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input such as back; the fully transparent background
		// keeps only the layout's own drawing visible.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				resetWindowAlpha();
			}
		});
	}
	

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// A failure to change the window attributes is only logged, so the popup stays shown
		// without the dim.
		try {
			WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
			attributes.alpha = 0.7f;
			activity.getWindow().setAttributes(attributes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
