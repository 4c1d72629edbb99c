/*
 * A confirm dialog with a title, scrollable text and two image buttons, built from constructor
 * arguments but laid out only when the dialog is created. The many constructors funnel into two
 * primary ones that differ only in taking Spanned or plain text; -1 means no custom icon, and the
 * title defaults to R.string.tips_title. onCreate picks one of two layouts from isTarget, then
 * setupViews pushes the stored fields into the views. onClick forwards the pressed button to its
 * listener and, unless autoDismiss was cleared, dismisses. Setters that look up views belong after
 * onCreate has run.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

public class CCXDialog extends Dialog implements View.OnClickListener {
	
	private View.OnClickListener sureListener;
	private View.OnClickListener cancelListener;
	
	private int sureIcon;
	private int cancelIcon;
	private CharSequence contentText;
	private Spanned spannedContent;
	/**
	 * Applied in setupViews only when above zero, so it must be set before the dialog is created.
	 */
	private int contentMaxLine;
	private String titleText;
	private boolean showCancel;
	private boolean autoDismiss = true;
	
	/**
	 * Read once from UserUtil.isTarget() at construction; it chooses the layout in onCreate and
	 * whether icons are used as is or scaled.
	 */
	private boolean isTarget; 

	public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener,
			String title, int sureIcon, int cancelIcon, Spanned spannedContent, boolean showCancel) {
		super(context, R.style.dialog);
		this.sureListener = sureListener;
		this.cancelListener = cancelListener;
		this.sureIcon = sureIcon;
		this.cancelIcon = cancelIcon;
		this.spannedContent = spannedContent;
		this.showCancel = showCancel;
		this.titleText = title;
		this.isTarget = UserUtil.isTarget();
	}

	public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener, 
			String title, int sureIcon, int cancelIcon, CharSequence contentText, boolean showCancel) {
		super(context, R.style.dialog);
		this.sureListener = sureListener;
		this.cancelListener = cancelListener;
		this.sureIcon = sureIcon;
		this.cancelIcon = cancelIcon;
		this.contentText = contentText;
		this.showCancel = showCancel;
		this.titleText = title;
		this.isTarget = UserUtil.isTarget();
	}

	public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener,
			int sureIcon, int cancelIcon, CharSequence contentText, boolean showCancel) {
		this(context, sureListener, cancelListener, context.getString(R.string.tips_title), sureIcon, cancelIcon,
				contentText, showCancel);
	}

	public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener,
			int sureIcon, int cancelIcon, int contentResId, boolean showCancel) {
		this(context, sureListener, cancelListener, sureIcon, cancelIcon, context.getString(contentResId), showCancel);
	}

	public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener,
					 int sureIcon, CharSequence contentText, boolean showCancel) {
		this(context, sureListener, cancelListener, sureIcon, -1, contentText, showCancel);
	}
	
	public CCXDialog(Context context, View.OnClickListener sureListener, 
			View.OnClickListener cancelListener, CharSequence contentText, boolean showCancel) {
		this(context, sureListener, cancelListener, -1, -1, contentText, showCancel);
	}
	
	public CCXDialog(Context context, View.OnClickListener sureListener, 
			View.OnClickListener cancelListener, int contentResId, boolean showCancel) {
		this(context, sureListener, cancelListener, -1, -1, context.getString(contentResId), showCancel);
	}

	public CCXDialog(Context context, View.OnClickListener sureListener, int sureIcon,
					 CharSequence contentText, boolean showCancel) {
		this(context, sureListener, null, sureIcon, -1, contentText, showCancel);
	}
	
	public CCXDialog(Context context, View.OnClickListener sureListener,
					 CharSequence contentText, boolean showCancel) {
		this(context, sureListener, null, -1, -1, contentText, showCancel);
	}
	
	public CCXDialog(Context context, View.OnClickListener sureListener, 
			int contentResId, boolean showCancel) {
		this(context, sureListener, null, -1, -1, context.getString(contentResId), showCancel);
	}

	/**
	 * Leaves every argument-based field at its Java default, so no title, text or listener is set;
	 * only autoDismiss starts true.
	 */
	public CCXDialog(Context context, int theme) {
		super(context, theme);
	}

	private void setupViews() {
		ImageButton sureButton = (ImageButton) findViewById(R.id.sure);
		ImageButton cancelButton = (ImageButton) findViewById(R.id.cancel);
		TextView tvContent = (TextView) findViewById(R.id.content);
		tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		if (!this.showCancel) {
			cancelButton.setVisibility(View.VISIBLE);
		}
		// A given icon is used as is for the target layout and scaled by 2.4 otherwise; with no
		// icon (-1), the non-target layout gets the scaled default sure icon and the target layout
		// keeps whatever its XML sets.
		if (this.sureIcon != -1 && this.isTarget) {
			sureButton.setImageResource(this.sureIcon);
		} else if (this.sureIcon != -1) {
			sureButton.setImageDrawable(CCXUtil.scaleImageResource(getContext(), this.sureIcon, 2.4f));
		} else if (!this.isTarget) {
			sureButton.setImageDrawable(CCXUtil.scaleImageResource(getContext(), R.drawable.icon_text_sure, 2.4f));
		}
		if (this.contentMaxLine > 0) {
			tvContent.setMaxLines(this.contentMaxLine);
		}
		// Same rule as the sure button, with icon_text_cancel as the non-target default.
		if (this.cancelIcon != -1 && this.isTarget) {
			cancelButton.setImageResource(this.cancelIcon);
		} else if (this.cancelIcon != -1) {
			cancelButton.setImageDrawable(CCXUtil.scaleImageResource(getContext(), this.cancelIcon, 2.4f));
		} else if (!this.isTarget) {
			cancelButton.setImageDrawable(CCXUtil.scaleImageResource(getContext(), R.drawable.icon_text_cancel, 2.4f));
		}
		// Spanned content takes precedence over contentText when it is set.
		if (spannedContent != null) {
			tvContent.setText(spannedContent);
		} else {
			tvContent.setText(this.contentText);
		}
		// Goes through setTitle(String), which writes the layout's title TextView rather than the
		// window title.
		setTitle(this.titleText);
	}

	@Override
	public void onClick(View v) {
		// A click on sure with no listener falls through to the dismiss step, the same as cancel
		// with none.
		if (v.getId() == R.id.sure && sureListener != null) {
			sureListener.onClick(v);
		} else if (v.getId() == R.id.cancel) {
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
		}
		// Runs after the listener for either button, so a listener can't keep the dialog open
		// unless setAutoDismiss(false) was called first.
		if (autoDismiss) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before setupViews, whose findViewById calls need its views.
		setContentView(isTarget ? R.layout.dialog_standard : R.layout.dialog_standard_child);

		setupViews();
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	/**
	 * Unlike the base method, returns the dialog so calls can be chained.
	 */
	public CCXDialog setCanceledOnTouchOutside_(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void setContent(int resId) {
		setContent(getContext().getString(resId));
	}

	/**
	 * There is no null check, so this needs the created content view and must come after onCreate.
	 */
	public void setContentColor(int color) {
		((TextView) findViewById(R.id.content)).setTextColor(color);
	}

	public CCXDialog setContentMaxLine(int line) {
		this.contentMaxLine = line;
		return this;
	}

	/**
	 * Treats size as sp; like setContentColor, it needs the created view.
	 */
	public void setContentTextSize(int size) {
		((TextView) findViewById(R.id.content)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	
	/**
	 * Restyles the cancel button's background.
	 */
	public void setRightTextRedBg() {
		findViewById(R.id.cancel).setBackgroundResource(R.drawable.v2_btn_red_selector);
	}

	/**
	 * Sets the text and makes the sub_content view visible; needs the created layout.
	 */
	public void setSubContent(String content) {
		TextView tvSubContent = (TextView) findViewById(R.id.sub_content);
		tvSubContent.setText(content);
		tvSubContent.setVisibility(View.VISIBLE);
	}

	public CCXDialog setSupportBackKey(final boolean isSupport) {
		this.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					// Returning true consumes back so the dialog stays open; false leaves back to
					// the dialog's default handling. This replaces any OnKeyListener set earlier.
					return isSupport ? false : true;
				}
				return false;
			}
		});
		return this;
	}

	/**
	 * Overrides Dialog's version so that resource titles also go to the layout's title TextView.
	 */
	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}

	public void setTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.title);
		// Silently skipped when the title view isn't found, for example before the layout is set.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setTitleLeftIcon(int resId) {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(resId), null,
				null, null);
	}

	public void setContent(String content) {
		TextView tvContent = (TextView) findViewById(R.id.content);
		if (tvContent != null) {
			tvContent.setText(content);
		}
	}

}
