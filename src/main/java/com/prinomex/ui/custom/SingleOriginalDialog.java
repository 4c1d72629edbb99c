/*
 * A dialog asking whether an article is original, with an optional comment-setting tick box and a
 * tips line chosen from the article content. getChecked yields "X" only for the original radio
 * button, and getCommentSet reads the tick box tag, toggled between "X" and an empty string.
 * Confirm hands the clicked view, with the choice in its tag, to the listener and leaves the
 * dialog open, so the listener must dismiss it. toggleShowTips(false) shows a prompt and returns
 * true only when no radio button is chosen.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.HtmlUtil;

public class SingleOriginalDialog extends Dialog implements
		android.view.View.OnClickListener {

	private RadioGroup statusGroup;
	private View.OnClickListener listener;
	private boolean showCommentSet;
	private String content;
	private boolean hasImage;

	public SingleOriginalDialog(Context context, View.OnClickListener listener,
			boolean showCommentSet, String content, boolean hasImage) {
		super(context, R.style.dialog);
		this.listener = listener;
		this.showCommentSet = showCommentSet;
		this.content = content;
		this.hasImage = hasImage;
	}

	private void setupViews() {
		ImageButton confirm_btn = (ImageButton) findViewById(R.id.sure);
		statusGroup = (RadioGroup) findViewById(R.id.status_group);

		// Passing true leaves the back key unconsumed, so unlike an outside touch it can still
		// close this dialog.
		setSupportBackKey(true);

		final ImageView checkedImage = (ImageView) findViewById(R.id.checkedImage);
		final View commentSet = findViewById(R.id.comment_set);

		commentSet.setOnClickListener(new View.OnClickListener() {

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

		// The row is only hidden, so getCommentSet still returns its starting tag, which the
		// layout must supply as non-null.
		if (!showCommentSet) {
			commentSet.setVisibility(View.GONE);
		}

		toggleShowTips(true);
	}

	public String getChecked() {
		int id = statusGroup.getCheckedRadioButtonId();
		if (id == R.id.original) {
			return "X";
		} else {
			return "";
		}
	}

	public String getCommentSet() {
		return findViewById(R.id.comment_set).getTag().toString();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		v.setTag(getChecked());
		if (vid == R.id.sure) {
			if (listener != null) {
				listener.onClick(v);
				// Without a listener, confirm falls through and, not being cancel, leaves the
				// dialog open with nothing else done.
				return;
			}
		}
		if (vid == R.id.cancel) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_original_sigle);
		setupViews();
	}

	/**
	 * Set back key is supported
	 * 
	 * @param isSupport
	 */
	public void setSupportBackKey(final boolean isSupport) {
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isBackKey = false;
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					isBackKey = true;
				}
				return isBackKey && !isSupport;
			}
		});
	}

	public boolean toggleShowTips(boolean init) {
		int id = statusGroup.getCheckedRadioButtonId();
		TextView tips = (TextView) findViewById(R.id.tips);

		if (init) {
			int mLength = CCXUtil.getByteLength(HtmlUtil.delHTMLTag(content)
					.trim());
			String modifiedContent = HtmlUtil
					.replaceAllImageAndBrToPlaceHolder(content);
			boolean contentNoSplit = !modifiedContent.contains("|||;");

			tips.setTextColor(Color.parseColor("#2f71ba"));
			// Checks run in order. A CCXUtil.getByteLength value above 400 for the tag-stripped,
			// trimmed text with no "|||;" placeholder gives the first tip in #2f71ba, even without
			// an image. Otherwise a missing image gives the second tip in that color, and anything
			// else gives the default tip in v2_color_4. For example, a length of 300 with no image
			// picks the second tip.
			if (mLength > 400 && contentNoSplit) {
				tips.setText("提示，您的文章没有分段哦！适当的分段会让文章更优美呢！");
			} else if (!hasImage) {
				tips.setText("提示，您的文章没有图片哦！选择一张适合文章的图片，可以让文章更有趣呢！");
			} else {
				tips.setTextColor(getContext().getResources().getColor(
						R.color.v2_color_4));
				tips.setText("提示：申请原创后，系统会自动根据您的文章评定是否为原创");
			}
		} else {
			if (id == -1) {
				tips.setTextColor(getContext().getResources().getColor(
						R.color.v2_color_4));
				tips.setText("提示，请先选择文章是否原创哦");
				return true;
			} else {
				tips.setTextColor(getContext().getResources().getColor(
						R.color.v2_color_4));
				tips.setText("提示：申请原创后，系统会自动根据您的文章评定是否为原创");
			}
		}

		return false;
	}

}
