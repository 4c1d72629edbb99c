/*
 * Asks for an SMS verification code: the dialog names the phone the code went to, runs a 60-second
 * countdown on the get-code button, and hands the entered code to the caller's listener. setPhone
 * must follow onCreate because it writes to tipsView and the button. It resumes the countdown from
 * a time stored for that phone. Pressing get-code calls the resend interface and starts a fresh
 * countdown. The sure button passes the input to the listener as the clicked view's tag, then the
 * dialog dismisses.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.ccxinterface.SMSResendInterface;
import com.prinomex.ui.MyInfoActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ToastMaster;

public class ValidCodeDialog extends Dialog implements View.OnClickListener{

	private Button getCodeButton;
	private View.OnClickListener clickListener;
	private EditText codeInput;
	private MyCountDownTimer countDownTimer;
	private SMSResendInterface resendInterface;
	private TextView tipsView;

	public ValidCodeDialog(Context context, View.OnClickListener listener, SMSResendInterface resendInterface) {
		super(context, R.style.dialog);
		// The cast throws ClassCastException unless the context is a MyInfoActivity.
		MyInfoActivity activity = ((MyInfoActivity)context);
		clickListener = listener;
		this.resendInterface = resendInterface;
	}
	
	private void initViews() {
		ImageButton sureButton = (ImageButton) findViewById(R.id.sure);
		ImageButton cancelButton = (ImageButton) findViewById(R.id.cancel);
		// Channels whose name starts with this prefix get a text-style cancel image instead of the
		// layout's default.
		if (CCXUtil.getChannel(getContext()).startsWith("HuaWei")) {
			cancelButton.setImageResource(R.drawable.icon_text_cancel);
		}

		getCodeButton = (Button) findViewById(R.id.getCode);
		codeInput = (EditText) findViewById(R.id.code);
		tipsView = (TextView) findViewById(R.id.tips);

		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resendInterface.resendCode();
				// Each press starts a 60 s timer ticking once per second; its onTick keeps the
				// button disabled until onFinish enables it again.
				CountDownTimer timer = new MyCountDownTimer(60000, 1000);
                timer.start();
			}
		});
	}
	
	private void showKeyboardDelayed() {
		showKeyboard();
	}
	
	private void startCountDown(String phone) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// The stored value is read as a millisecond timestamp under the key phone + "code"; a
		// non-numeric value makes Long.valueOf throw NumberFormatException.
		String str = CCXUtil.getPara(phone + "code", getContext());
		boolean empty = TextUtils.isEmpty(str);
		// time is the number of milliseconds elapsed since that timestamp. With nothing stored it
		// equals the current epoch time, far beyond five minutes.
		long time = System.currentTimeMillis() - Long.valueOf(empty ? "0" : str);
		// A full 60 s countdown starts if more than five minutes (300000 ms) have passed since the
		// last send, or if nothing is stored.
		if (empty || time > 1000 * 60 * 5) {
			countDownTimer = new MyCountDownTimer(1000 * 60, 1000);
			countDownTimer.start();
		} else {
			// Within the first minute the countdown resumes for the time that remains, e.g. 20000
			// ms elapsed gives a 40000 ms timer.
			if (time > 0 && time < 1000 * 60) {
				MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000 - time, 1000);
				countDownTimer = myCountDownTimer;
				myCountDownTimer.start();
			} else if (time > 60 * 1000) {
				getCodeButton.setText("重新获取");
				getCodeButton.setEnabled(true);
			} else {
				countDownTimer = new MyCountDownTimer(1000 * 60, 1000);
				countDownTimer.start();
			}
		}
	}
	
	private boolean checkCodeInput() {
		// Input made only of whitespace counts as empty and triggers the long prompt toast.
		if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
			ToastMaster.makeText(getContext(), "请先从手机短信里找到寸草心的验证码并填入哦", Toast.LENGTH_LONG, 1);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// For the sure button with a listener attached, an empty code returns early and the dialog
		// stays open; every other click falls through.
		switch (v.getId()) {
		case R.id.sure:
			if (clickListener != null) {
				if (!checkCodeInput()) {
					return;
				}
			}
		}
		if (v.getId() == R.id.sure) {
			if (clickListener != null) {
				// The raw, untrimmed input is attached as the view's tag, so the listener reads it
				// from the view it receives.
				v.setTag(codeInput.getText().toString());
				clickListener.onClick(v);
			}
		}
		// This line is reached for cancel, for sure with a non-empty code, and for sure with no
		// listener.
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_valid_code);
		setCanceledOnTouchOutside(false);
		initViews();
	}

	public void setPhone(String phone) {
		String text = getContext().getString(R.string.user_info_code_tips);
		tipsView.setText(text.replace("phone", phone));
		startCountDown(phone);
	}
	
	public void setSupportBackKey(final boolean supported) {
		setOnKeyListener(new OnKeyListener() {
            @Override  
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    // Returning true consumes the back key, so supported=false stops back from
                    // closing the dialog; other keys pass through.
                    return !supported;
                }  
                return false;  
            }  
        });
	}
	
	@Override
	public void setTitle(int titleId) {
		// Routes the resource id through the String overload, which writes into the layout's own
		// title view rather than the window title.
		setTitle(getContext().getString(titleId));
	}

	@Override
	public void show() {
		super.show();
		// Posting to the input's queue delays the focus and keyboard request until after the
		// dialog window is shown and the view is attached.
		codeInput.post(new Runnable() {
			
			@Override
			public void run() {
				showKeyboardDelayed();
			}
		});
	}
	
	public void showKeyboard() {
		if (codeInput != null) {
			codeInput.setFocusable(true);
			codeInput.setFocusableInTouchMode(true);
			codeInput.requestFocus();
			InputMethodManager manager = (InputMethodManager) codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flags 0 is a plain request, neither SHOW_IMPLICIT nor SHOW_FORCED.
			manager.showSoftInput(codeInput, 0);
		}
	}

	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setEnabled(true);
			getCodeButton.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setEnabled(false);
			// The "S" placeholder in the string resource is replaced by whole seconds left,
			// truncated, e.g. 40500 ms shows 40.
			String txt = getContext().getString(R.string.target_get_code_remain_time).replace("S", (millisUntilFinished / 1000) + "");
			getCodeButton.setText(txt);
		}
	}

	public void setTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.title);
		// titleView is null before setContentView or when the layout has no title view, and the
		// call then does nothing.
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}
