/*
 * Collects a phone number together with consent to the app terms and privacy policy. onCreate
 * inflates the layout, wires two links that open an in-app browser, and wires the yes and cancel
 * views. A yes click reaches the confirm listener only when the consent box is checked. Neither
 * button dismisses the dialog, and getPhoneText and validatePhoneNumber read the input on demand,
 * outside the click path.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.WebBrowserActivity_;
import com.prinomex.util.ToastMaster;

public class InputPhoneNoDialog extends Dialog implements View.OnClickListener {
	private CheckBox agreeBox;
	private View.OnClickListener confirmListener, cancelListener;

	public InputPhoneNoDialog(Context context,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		super(context, R.style.dialog);
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	public InputPhoneNoDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initViews() {
		// Held in a field because checkAgreed reads it on each yes click.
		agreeBox = (CheckBox) findViewById(R.id.agree);
		View userPrivacy = findViewById(R.id.userPrivacy);
		View appTerms = findViewById(R.id.appTerms);
		View positive = findViewById(R.id.yes);
		View negative = findViewById(R.id.cancel);

		appTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is fixed text and the URL comes from SystemSettingManager; a link
				// click leaves the dialog open.
				WebBrowserActivity_.intent(appTerms.getContext()).fromChat(true).title("小树苗使用条款").url(SystemSettingManager.getAppTerms()).start();
			}
		});
		userPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebBrowserActivity_.intent(appTerms.getContext()).fromChat(true).title("小树苗隐私政策").url(SystemSettingManager.getUserPrivacy()).start();
			}
		});

		if (positive != null) {
			positive.setOnClickListener(this);
		}
		if (negative != null) {
			negative.setOnClickListener(this);
		}

	}

	/**
	 * An unchecked box shows the agreement tip as a long toast and blocks confirmation.
	 */
	private boolean checkAgreed() {
		if (agreeBox.isChecked()) {
			return true;
		} else {
			ToastMaster.makeText(agreeBox.getContext(),
					R.string.tips_agree_protocal, Toast.LENGTH_LONG, 1);
			return false;
		}
	}

	public String getPhoneText() {
		EditText content = (EditText) findViewById(R.id.content);
		return content.getText().toString();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.yes:
			if (confirmListener != null && checkAgreed()) {
				confirmListener.onClick(v);
			}
			break;


		case R.id.cancel:
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_dialog);
		initViews();
	}

	public void setSupportBackKey(final boolean supportBackKey) {
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				int action = event.getAction();

				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& action == KeyEvent.ACTION_DOWN && supportBackKey) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public boolean validatePhoneNumber() {
		EditText content = (EditText) findViewById(R.id.content);
		String rawPhone = content.getText().toString();
		// replaceFirst takes a regex, so the escaped plus matches a literal "+86" at its first
		// occurrence anywhere in the text, not only at the start.
		String number = rawPhone.replaceFirst("\\+86", "");
		
		if (TextUtils.isEmpty(rawPhone)) {
			ToastMaster.makeText(content.getContext(),
					R.string.register_tips_phone_is_empty, Toast.LENGTH_LONG, 1);
			return false;
		} else if (number.startsWith("1") && number.length() == 11) {
			return true;
		} else {
			ToastMaster.makeText(content.getContext(),
					R.string.register_tips_phone_not_valid, Toast.LENGTH_LONG,
					1);
			return false;
		}
	}
}
