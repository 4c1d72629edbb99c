/*
 * Shows a confirmation dialog for a VideoGift, filling its title, description and popularity texts
 * from the gift, and on confirm passes the gift with a tick-box flag to TRTCMainActivity.sendGift.
 * The tick box state lives in the tag of tips_layout, toggled between "X" and an empty string, and
 * getChecked reads it back. Views are looked up in onCreate after the layout is set.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.VideoGift;
import com.prinomex.ui.TRTCMainActivity;

public class SendGiftConfirmDialog extends Dialog implements
		android.view.View.OnClickListener {

	private VideoGift gift;
	TRTCMainActivity activity;

	public SendGiftConfirmDialog(TRTCMainActivity activity, VideoGift gift) {
		super(activity, R.style.dialog);
		this.activity = activity;
		this.gift = gift;
	}

	private void setupViews() {
		ImageButton confirm_btn = (ImageButton) findViewById(R.id.sure);
		final ImageView checkedImage = (ImageView) findViewById(R.id.checkedImage);

		View tipsLayout = findViewById(R.id.tips_layout);
		// Each tap flips the tag and the checkbox image together. The layout must give tips_layout
		// a non-null starting tag, because its toString is read here and in getChecked.
		tipsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(v.getTag().toString())) {
					v.setTag("X");
					checkedImage
							.setImageResource(R.drawable.v2_btn_checkbox_checked);
				} else {
					v.setTag("");
					checkedImage
							.setImageResource(R.drawable.v2_btn_checkbox_empty);
				}
			}
		});

		setCanceledOnTouchOutside(false);

		confirm_btn.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		TextView content = (TextView) findViewById(R.id.content);
		TextView tips = (TextView) findViewById(R.id.tips);

		tips.setText(gift.Popularity);
		title.setText(gift.Title);
		content.setText(gift.Long_desc);
	}

	public String getChecked() {
		return findViewById(R.id.tips_layout).getTag().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sure:
			dismiss();

			// The flag is true only while the tag is exactly "X".
			activity.sendGift(gift, getChecked().equals("X"));
			break;
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_video_gift_confirm);
		setupViews();
	}

}
