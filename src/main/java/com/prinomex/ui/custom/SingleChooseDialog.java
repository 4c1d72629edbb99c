/*
 * A dialog with three radio buttons that maps a status code to a choice and back. Empty or null
 * selects not_tell_you, "S" selects single, and any other code selects not_single, while
 * getChecked returns "S", "M" or "". So "M" round-trips unchanged, but a code like "X" comes back
 * as "M". The back key and outside touches cannot close it; only the confirm button does.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.prinomex.R;

public class SingleChooseDialog extends Dialog implements
		android.view.View.OnClickListener {

	private RadioGroup statusGroup;
	private View.OnClickListener listener;
	private String status;

	public SingleChooseDialog(Context context, View.OnClickListener listener,
			String status) {
		super(context, R.style.dialog);
		this.listener = listener;
		this.status = status;
	}

	private void applyStatus() {
		if (TextUtils.isEmpty(status)) {
			statusGroup.check(R.id.not_tell_you);
		} else if ("S".equals(status)) {
			statusGroup.check(R.id.single);
		} else {
			statusGroup.check(R.id.not_single);
		}
	}

	private void setupViews() {
		ImageButton confirm_btn = (ImageButton) findViewById(R.id.sure);
		statusGroup = (RadioGroup) findViewById(R.id.status_group);

		applyStatus();

		setSupportBackKey(false);
		setCanceledOnTouchOutside(false);

		confirm_btn.setOnClickListener(this);
	}

	public String getChecked() {
		int id = statusGroup.getCheckedRadioButtonId();
		if (id == R.id.single) {
			return "S";
		} else if (id == R.id.not_single) {
			return "M";
		} else {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// The code is put on the clicked view's tag before the listener runs, so the listener
		// reads the choice from v.getTag(). The dialog dismisses afterwards whether or not a
		// listener was given.
		v.setTag(getChecked());
		if (vid == R.id.sure) {
			if (listener != null) {
				listener.onClick(v);
			}
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_sigle);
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
				// Returning true consumes the event, so back is blocked only when isSupport is
				// false.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					isBackKey = true;
				}
				return isBackKey && !isSupport;
			}
		});
	}

	/**
	 * This constructor leaves listener and status null, so the dialog opens on not_tell_you and
	 * confirming only dismisses.
	 */
	public SingleChooseDialog(Context context, int theme) {
		super(context, theme);
	}

}
