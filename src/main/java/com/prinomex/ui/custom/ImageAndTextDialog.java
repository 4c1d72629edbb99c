/*
 * Shows a picture above a text message with confirm and cancel image buttons, and reports clicks
 * to optional listeners. The constructors chain down to the eight-argument one, which fills
 * defaults for hideCancel and the two button icons and only stores the values. The layout is
 * inflated and bound in onCreate, so the views exist only once the dialog is shown. The picture
 * string picks one of three paths: a numeric string is a drawable resource scaled to a fixed
 * width, an empty string hides the image, and anything else is loaded by Glide into a screen-wide
 * banner.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.util.CCXUtil;

public class ImageAndTextDialog extends Dialog implements View.OnClickListener {
	private View.OnClickListener sureListener, cancelListener;
	private String content;
	private boolean hideCancel;
	private String imageUrl;
	private Context context;
	private int sureIconRes = R.drawable.icon_text_sure;
	private int cancelIconRes = R.drawable.icon_text_cancel;

	public ImageAndTextDialog(Context context,
							  View.OnClickListener sureListener,
							  View.OnClickListener cancelListener,
							  String content,
							  String imageUrl) {
		this(context, sureListener, cancelListener, content, imageUrl, false);
	}

	public ImageAndTextDialog(Context context, View.OnClickListener sureListener,
							  View.OnClickListener cancelListener, String content, String imageUrl, boolean hideCancel) {
		this(context, sureListener, cancelListener, content, imageUrl, hideCancel, R.drawable.icon_text_sure);
	}

	public ImageAndTextDialog(Context context,
							  View.OnClickListener sureListener,
							  View.OnClickListener cancelListener,
							  String content,
							  String imageUrl,
							  boolean hideCancel,
							  int sureIconRes) {
		this(context, sureListener, cancelListener, content, imageUrl, hideCancel, sureIconRes, R.drawable.icon_text_cancel);
	}

	public ImageAndTextDialog(Context context,
							  View.OnClickListener sureListener,
							  View.OnClickListener cancelListener,
							  String content,
							  String imageUrl,
							  boolean hideCancel,
							  int sureIconRes,
							  int cancelIconRes
	) {
		super(context, R.style.dialog);
		this.sureListener = sureListener;
		this.cancelListener = cancelListener;
		this.content = content;
		this.imageUrl = imageUrl;
		this.hideCancel = hideCancel;
		this.sureIconRes = sureIconRes;
		this.cancelIconRes = cancelIconRes;
		this.context = context;
	}

	/**
	 * Leaves every field unset, so context and content are null and the icons keep their field
	 * defaults.
	 */
	public ImageAndTextDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initViews() {
		ImageButton sure = (ImageButton) findViewById(R.id.sure);
		ImageButton cancel = (ImageButton) findViewById(R.id.cancel);
		TextView contentView = (TextView) findViewById(R.id.content);
		ImageView coverImageView = (ImageView) findViewById(R.id.cover);

		// a numeric value is a drawable resource id, anything else is an image url
		if (CCXUtil.isNumeric(imageUrl)) {
			int id = Integer.valueOf(imageUrl);
			Drawable drawable = context.getResources().getDrawable(id);
			int originWidth = drawable.getIntrinsicWidth();
			int originHeight = drawable.getIntrinsicHeight();
			int targetWidth = CCXUtil.dip2px(context, 300);
			// Keeps the drawable's aspect ratio at the target width, in integer math: with a
			// target of 600 px, a 600x400 drawable gets a height of 600*400/600 = 400.
			int targetHeight = targetWidth * originHeight / originWidth;
			coverImageView.setImageResource(Integer.valueOf(imageUrl));
			coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			coverImageView.getLayoutParams().height = targetHeight;
		} else if (TextUtils.isEmpty(imageUrl)){
			coverImageView.setVisibility(View.GONE);
		} else {
			Glide.with(getContext()).load(imageUrl).into(coverImageView);
			// The banner height is five elevenths of the screen width minus a 20dp margin: for a
			// 1080 px screen and a 40 px margin, (1080-40)*5/11 = 472 after integer division.
			coverImageView.getLayoutParams().height = (CCXUtil.getScreenWidth(getContext()) - CCXUtil.dip2px(getContext(), 20) ) * 5 / 11;
		}
		contentView.setText(content);
		setSupportBackKey(false);
		setCanceledOnTouchOutside(false);

		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		if(hideCancel) {
			cancel.setVisibility(View.GONE);
		}

		sure.setImageResource(sureIconRes);
		cancel.setImageResource(cancelIconRes);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Confirm with a listener notifies first and then dismisses; cancel with a listener
		// dismisses first and then notifies. With no listener, or with any other view id, control
		// falls through to the plain dismiss below.
		case R.id.sure: {
			if (sureListener != null) {
				sureListener.onClick(v);
				dismiss();
				return;
			}

		}
			break;
		case R.id.cancel: {
			if (cancelListener != null) {
				dismiss();

				cancelListener.onClick(v);
				return;
			}
		}
			break;
		}

		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buy_coupon);
		initViews();
	}

	public void setSupportBackKey(final boolean supportBackKey) {
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !supportBackKey) {
					return true;
				} else {
					return false;
				}
			}
		});
	}
}
