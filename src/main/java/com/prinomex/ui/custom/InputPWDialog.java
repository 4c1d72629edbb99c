/*
 * Asks for the login password and checks it before confirming. onCreate inflates the layout and
 * wires the yes and cancel views if they are present, and a click on yes runs validatePW. Only a
 * non-empty input whose hash equals the stored value dismisses the dialog and notifies the confirm
 * listener. Cancel always dismisses, then notifies its listener when one is set.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

public class InputPWDialog extends Dialog implements View.OnClickListener {
	private View.OnClickListener confirmListener, cancelListener;

	public InputPWDialog(Context context, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		super(context, R.style.dialog);
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	public InputPWDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initViews() {
		View positive = findViewById(R.id.yes);
		View negative = findViewById(R.id.cancel);
		if (positive != null) {
			positive.setOnClickListener(this);
		}
		if (negative != null) {
			negative.setOnClickListener(this);
		}
	}

	/**
	 * Returns the trimmed text, and needs onCreate to have run so the field exists.
	 */
	public String getUserPw() {
		EditText content = (EditText) findViewById(R.id.content);
		return content.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Without a confirm listener the yes button does nothing, not even validation.
		case R.id.yes:
			if (confirmListener != null) {
				if (validatePW()) {
					dismiss();

					confirmListener.onClick(v);
				}
			}
			break;

		case R.id.cancel:
			if (cancelListener != null) {
				dismiss();

				cancelListener.onClick(v);
			} else {
				dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_password_dialog);
		initViews();
	}

	public void setSupportBackKey(final boolean supportBackKey) {
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				int action = event.getAction();

				// Here a back-key down event is consumed only when supportBackKey is true; every
				// other event passes through.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& action == KeyEvent.ACTION_DOWN && supportBackKey) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public boolean validatePW() {
		EditText content = (EditText) findViewById(R.id.content);
		String pw = content.getText().toString().trim();

		if (TextUtils.isEmpty(pw)) {
			ToastMaster.makeText(content.getContext(), "请输入您账户的登录密码！",
					Toast.LENGTH_LONG, 1);
			return false;
		}

		// the stored value is compared with the hashed input
		String src = UserUtil.getmp();
		// The trimmed input is hashed with PasswordHasher, and TextUtils.equals treats two nulls
		// as equal and a single null as unequal.
		String dst = PasswordHasher.hash(pw);

		if (TextUtils.equals(src, dst)) {
			return true;
		}

		ToastMaster.makeText(content.getContext(), "请输入正确的登录密码！",
				Toast.LENGTH_LONG, 1);
		return false;
	}
}
