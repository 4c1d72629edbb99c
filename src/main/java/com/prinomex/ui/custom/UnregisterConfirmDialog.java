/*
 * Asks the user to re-enter their login password before running a confirm callback. onCreate sets
 * the layout and routes the yes and cancel buttons to this dialog's onClick. On yes, the trimmed
 * input is hashed with PasswordHasher and compared with UserUtil.getmp(). Only on a match is the
 * keyboard hidden, the dialog dismissed and the callback run. Cancel only hides the keyboard and
 * dismisses.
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

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

public class UnregisterConfirmDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener confirmListener;

    public UnregisterConfirmDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.dialog);
        this.confirmListener = listener;
    }

    /**
     * Leaves confirmListener null, so the yes button does nothing with this constructor.
     */
    public UnregisterConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.yes) {
            if (confirmListener != null) {
                // A failed check leaves the dialog open, and validatePW has already shown a toast.
                boolean res=validatePW();
                if(res){
                    // The keyboard is hidden before dismiss(), while the field still belongs to
                    // the showing dialog. The callback runs last and receives the yes button view.
                    hideKeyboard();
                    dismiss();
                    confirmListener.onClick(view);
                }
            }
        } else if (id == R.id.cancel) {
            hideKeyboard();
            dismiss();
        }
    }
    /**
     * Uses the application's input method service with the password field's window token.
     */
    private void hideKeyboard() {
        EditText editText = (EditText)findViewById(R.id.content);
        InputMethodManager inputMethodManager = (InputMethodManager) CCXApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    private void bindClickListeners() {
        View doneBtn = this.findViewById(R.id.yes);
        View cancelBtn = this.findViewById(R.id.cancel);
        // Each button is bound only if the layout contains it.
        if (doneBtn != null) {
            doneBtn.setOnClickListener(this);
        }
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }
    }
    /**
     * Returns the entered text with surrounding whitespace removed.
     */
    public String getUserPw(){
        EditText editText=(EditText)findViewById(R.id.content);
        return editText.getText().toString().trim();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unregister_confirm_dialog);
        bindClickListeners();
    }

    /**
     * When supportBackKey is true, the back key-down is consumed, so the dialog's own key handling
     * does not see it. When false, every key passes through.
     */
    public void setSupportBackKey(final boolean supportBackKey) {
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                int code = event.getKeyCode();
                int action = event.getAction();
                return KeyEvent.KEYCODE_BACK == code &&
                        KeyEvent.ACTION_DOWN == action && supportBackKey;
            }
        });
    }

    /**
     * The input is trimmed first, so "  abc " is checked as "abc". Empty input shows one toast,
     * and a hash that differs from UserUtil.getmp() shows another. Both cases return false.
     */
    public boolean validatePW() {
        EditText editText = (EditText) findViewById(R.id.content);
        String editTextString = editText.getText().toString().trim();
        if (TextUtils.isEmpty(editTextString)) {
            ToastMaster.makeText(editText.getContext(), "请输入您账户的登录密码！", Toast.LENGTH_LONG, 1);
            return false;
        }
        if (TextUtils.equals(UserUtil.getmp(), PasswordHasher.hash(editTextString))) {
            return true;
        } else {
            ToastMaster.makeText(editText.getContext(), "请输入正确的登录密码！", Toast.LENGTH_LONG, 1);
            return false;
        }
    }
}
