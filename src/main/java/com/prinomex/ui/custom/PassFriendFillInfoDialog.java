/*
 * Modal prompt asking the user to fill in profile info: confirming dismisses it and opens
 * MyInfoActivity_, while cancelling only dismisses. The activity constructor sets the layout and
 * wires both buttons. It also turns off outside-tap cancelling and swallows the back key.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.MyInfoActivity_;

public class PassFriendFillInfoDialog extends Dialog implements View.OnClickListener {

	private BaseActivity act;

	public PassFriendFillInfoDialog(BaseActivity activity) {
		super(activity, R.style.dialog);
		act = activity;
		setContentView(R.layout.dialog_friend_fill_info);
		initButtons();

	}

	private void initButtons() {
		ImageButton btnSure = (ImageButton) findViewById(R.id.sure);
		ImageButton btnCancel = (ImageButton) findViewById(R.id.cancel);

		setCanceledOnTouchOutside(false);
		setSupportBackKey(false);

		setCanceledOnTouchOutside(false);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sure) {
			dismiss();
			MyInfoActivity_.intent(act).start();

		} else if (id == R.id.cancel) {
			dismiss();

		}
	}

	/**
	 * Replaces any earlier key listener. When supportBackKey is false, returning true consumes
	 * back-key events so the dialog stays open; other keys pass through.
	 */
	public void setSupportBackKey(final boolean supportBackKey) {

		this.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& supportBackKey == false) {
					return true;
				}
				return false;
			}
		});

	}

	public PassFriendFillInfoDialog(Context context, int theme) {
		super(context, theme);
	}

}
