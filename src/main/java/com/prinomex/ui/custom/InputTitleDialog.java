/*
 * Edits a title in a pre-filled text field and reports confirm and cancel to optional listeners.
 * onCreate inflates the layout and fills the field with originalTitle. show then waits 300 ms on a
 * Timer thread and posts to the field's view, so focus and the soft keyboard are requested on the
 * UI thread after the window is up. Confirm requires a non-blank trimmed title before it dismisses
 * and notifies.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.util.ToastMaster;

import java.util.Timer;
import java.util.TimerTask;

public class InputTitleDialog extends Dialog implements View.OnClickListener {
	private View.OnClickListener confirmListener, cancelListener;
	private String originalTitle;
	public InputTitleDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener, String originalTitle) {
		super(context, R.style.dialog);
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
		this.originalTitle = originalTitle;
	}

	public InputTitleDialog(Context context, int theme) {
		super(context, theme);
	}

	private void initViews() {
		View positive = findViewById(R.id.yes);
		View negative = findViewById(R.id.cancel);
		EditText editText = (EditText) findViewById(R.id.content);
		editText.setText(originalTitle);

		// With false, the key listener installed below consumes no back events.
		setSupportBackKey(false);
		setCanceledOnTouchOutside(false);
		if (positive != null) {
			positive.setOnClickListener(this);
		}
		if (negative != null) {
			negative.setOnClickListener(this);
		}
	}

	public String getNewTitle() {
		EditText content = (EditText) findViewById(R.id.content);
		return content.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.yes:
			// Without a confirm listener the yes button neither validates nor dismisses.
			if (confirmListener != null) {
				if (validatePW()) {
					dismiss();

					confirmListener.onClick(v);
				}
			}
			break;

		// Cancel without a listener puts originalTitle back into the field before dismissing, so a
		// later show starts from the original text; with a listener, the edited text is left for
		// the caller.
		case R.id.cancel:
			if (cancelListener != null) {
				dismiss();

				cancelListener.onClick(v);
			} else {
				((EditText) findViewById(R.id.content)).setText(originalTitle);
				dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_title_dialog);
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

	@Override
	public void show() {
		super.show();
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs off the main thread, so the keyboard work is posted to the
				// view's handler instead of touching widgets directly.
				findViewById(R.id.content).post(() -> { showKeyboardDelayed(); });
			}

			private void showKeyboardDelayed() {
				showKeyboard();
			}
		}, 300);
	}

	public void showKeyboard() {
		EditText editText = (EditText) findViewById(R.id.content);
		if (editText != null) {
			//设置可获得焦点
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			//请求获得焦点
			editText.requestFocus();
			//调用系统inputmethodmanager
			InputMethodManager inputManager =
					(InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// A flags value of 0 requests the keyboard with no extra options.
			inputManager.showSoftInput(editText, 0);
		}
	}

	/**
	 * Only rejects a title that is empty after trimming, with a long toast; any other text passes.
	 */
	public boolean validatePW() {
		EditText content = (EditText) findViewById(R.id.content);
		String pw = content.getText().toString().trim();

		if (TextUtils.isEmpty(pw)) {
			ToastMaster.makeText(content.getContext(), "请输入新标题",
					Toast.LENGTH_LONG, 1);
			return false;
		}

		return true;
	}
}
