/*
 * Lets the signed-in user change their password. save() checks the three fields on the UI thread,
 * then submitPasswordReset runs off it and sends the hashed old and new passwords to the endpoint
 * stored under "Put_password". The reply comes back to onResetPasswordResponse on the UI thread.
 * On success, the new hash is added to a per-user history string and written encrypted into the
 * local User row, and the screen closes. The title bar's right button opens FindPWActivity. When
 * that activity returns OK, the old-password field is locked and the stored password value is sent
 * in its place.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ResetPassword;
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.DesCipher;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_modify_pwd)
public class ModifyPWDActivity extends BaseActivity {

    @ViewById
    protected EditText oldPasswordInput,
            newPasswordInput, confirmPasswordInput;
    @ViewById
    TextView oldPasswordLabel;
    @ViewById
    View mainView;

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Resizes the container that holds the EditText, not the EditText itself. The cast needs that
     * container's layout params to be RelativeLayout.LayoutParams, or it throws
     * ClassCastException. The top margin is 3 dp turned into pixels, so a density of 2.0 gives 6
     * px.
     */
    private void setInputHeight(EditText editText, int height) {
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) ((ViewGroup) editText.getParent())
                .getLayoutParams();
        layoutParam.height = height;
        layoutParam.topMargin = (int) (CCXUtil.getDensity(this) * 3);
    }

    /**
     * Keeps a comma-separated, newest-first list of password hashes, saved under
     * "PASSWORD_HISTORY_STACK" plus the current user ID.
     */
    private void rememberPasswordHistory(String newPassword) {
        String history = CCXUtil.getPara("PASSWORD_HISTORY_STACK"
                + UserUtil.getCurrentUserID(), this);

        boolean isEmpty = TextUtils.isEmpty(history);
        if (!isEmpty) {
            // This is a substring test on the whole stored text. If the value appears anywhere in
            // it, nothing is saved.
            if (history.contains(newPassword))
                return;
        }

        // With no history yet, start it from the current stored password
        if (isEmpty) {
            history = UserUtil.getmp();
            // If no stored password exists either, the list starts from a fixed literal.
            if (TextUtils.isEmpty(history))
                history = "8786FA0ABB32FE9F";
        }

        // Prepends the new entry. For example, history "B,A" with new value "C" is saved as
        // "C,B,A".
        history = newPassword + "," + history;

        CCXUtil.savePara(this, "PASSWORD_HISTORY_STACK"
                + UserUtil.getCurrentUserID(), history);
    }

    /**
     * Runs on the UI thread through the subclass. The progress dialog shown in save() is cancelled
     * first, so it closes on every path. A null reply shows a generic error, Code 0 means success,
     * and any other code goes to ExceptionUtil.
     */
    @UiThread
    public void onResetPasswordResponse(Response<Object> resp,
                                        ResetPassword entity) {
        progressBar.cancel();
        if (resp == null)
            ToastMaster.makeText(this, R.string.tips_unknown_error,
                    Toast.LENGTH_LONG, 1);
        else if (resp.Code == 0) {
            User user = UserUtil.getCurrentUser();
            // Any exception from hashing, encrypting or the DAO update is only printed. The
            // success toast and finish() still run, so the server-side change stands even if the
            // local row was not updated.
            try {
                // Re-reads the raw field here, because the entity holds only hashes.
                String newPW = newPasswordInput.getText().toString();
                rememberPasswordHistory(PasswordHasher.hash(newPW));
                // The local row keeps the hash after it has passed through DesCipher.encrypt, not
                // the bare hash.
                user.setPassword(DesCipher.encrypt(PasswordHasher.hash(newPW),
                        "nozuodie"));
                app.getDaoSession().getUserDao().update(user);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ToastMaster.makeText(this, R.string.modify_pw_success,
                    Toast.LENGTH_LONG, 2);
            finish();
        } else {
            ExceptionUtil.handleExceptionCode(resp);
        }
    }

    /**
     * Runs after the view fields are bound. It sets the title, with the forgot-password icon as
     * the right action.
     */
    @AfterViews
    protected void setupViews() {
        initCustomTitleBar(getString(R.string.more_change_pw), true,
                R.drawable.icon_action_text_forget_pw, -1, -1, false);

        // Only when UserUtil.isTarget() is false: the save button image is scaled, the font size
        // is set, and each input container gets 40 dp (120 px at density 3.0).
        if (!UserUtil.isTarget()) {
            setTitleBarImageDrawable(R.id.btn1, CCXUtil.scaleImageResource(this,
                    R.drawable.v2_btn_save, 2.4f));
            setTargetFontSize(mainView, 15);
            int height = (int) (CCXUtil.getDensity(this) * 40);
            setInputHeight(oldPasswordInput, height);
            setInputHeight(newPasswordInput, height);
            setInputHeight(confirmPasswordInput, height);
        }
    }

    /**
     * Runs on a background thread, so the blocking REST call stays off the UI thread.
     */
    @Background
    public void submitPasswordReset() {
        ResetPassword entity = new ResetPassword();
        // A disabled field means the SMS flow filled in "******". The stored value from
        // UserUtil.getmp() is sent instead of a hash of that placeholder.
        if (oldPasswordInput.isEnabled())
            entity.Old_password = PasswordHasher.hash(oldPasswordInput.getText().toString());
        else
            entity.Old_password = UserUtil.getmp();
        entity.New_password = PasswordHasher.hash(newPasswordInput.getText().toString());
        entity.ID = UserUtil.getCurrentUserID();

        // The root URL is read from settings on every call and must be set before resetPW runs.
        userMethod.setRootUrl(SystemSettingManager
                .getUrlByKey("Put_password"));
        userMethod.setRestErrorHandler(restErrorHandler);

        // The reply may be null, and onResetPasswordResponse handles that case.
        onResetPasswordResponse(userMethod.resetPW(entity), entity);
    }

    /**
     * Checks run in order and stop at the first failure. Each failure gives feedback and returns
     * false, and save() then sends nothing.
     */
    protected boolean validateInputs() {
        boolean isTarget = UserUtil.isTarget();
        // The new and confirmation values are trimmed before they are compared and length-checked.
        String rPW = confirmPasswordInput.getText().toString().trim();
        String nPW = newPasswordInput.getText().toString().trim();

        // Emptiness checks go through CCXUtil, with isTarget passed along to it.
        if (!CCXUtil.validateEditTextIsEmpty(oldPasswordInput,
                R.string.modify_pw__old_password_not_empty, isTarget))
            return false;
        if (!CCXUtil.validateEditTextIsEmpty(newPasswordInput,
                R.string.modify_pw_new_password_not_empty, isTarget))
            return false;
        if (!CCXUtil.validateEditTextIsEmpty(confirmPasswordInput,
                R.string.modify_pw_repeat_password_not_empty, isTarget))
            return false;

        // On a mismatch the fields keep their text and focus moves to the confirmation field.
        if (!nPW.equals(rPW)) {
            confirmPasswordInput.requestFocus();
            ToastMaster.makeText(this, R.string.modify_pw_not_consistent_password, Toast.LENGTH_LONG, 1);
            return false;
        }

        // At least 4 characters after trimming, so "abc" is rejected. Both new-password fields are
        // cleared and the new field gets focus.
        if (nPW.length() < 4) {
            ToastMaster.makeText(this,
                    R.string.register_tips_passw_length_not_valid,
                    Toast.LENGTH_LONG, 1);
            newPasswordInput.setText("");
            confirmPasswordInput.setText("");
            newPasswordInput.requestFocus();
            return false;
        }

        // Rejects any run of consecutive digits, ascending or descending, such as "3456" or
        // "6543". An empty value would also match, but it has already been rejected above.
        if ("1234567890".contains(nPW) || "9876543210".contains(nPW)) {
            showWarnToastLong("您的新密码太过简单，请重新输入！");
            newPasswordInput.setText("");
            confirmPasswordInput.setText("");
            newPasswordInput.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Logs an analytics event, then opens FindPWActivity_ with fromModifyPw set. Request code 1000
     * is the one onActivityResult looks for.
     */
    @Override
    public void clickRight(View v) {
        MobclickAgent.onEvent(this, "event_click_find_pw_from_modify");
        FindPWActivity_.intent(this).fromModifyPw(true)
                .startForResult(1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 1000 with RESULT_OK. It greys the label and field, dims the field
        // background to alpha 60 of 255, and disables the field so submitPasswordReset uses the
        // stored value.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            int color = getResources().getColor(R.color.v2_color_2);
            oldPasswordLabel.setTextColor(color);
            // The placeholder text is not empty, so the old-password check in validateInputs still
            // passes.
            oldPasswordInput.setText("******");
            oldPasswordInput.setTextColor(color);
            oldPasswordInput.getBackground().setAlpha(60);
            oldPasswordInput.setEnabled(false);
            new CCXDialog(this, null, R.drawable.icon_text_known, "短信验证通过，已经自动帮您填写了旧密码。请您输入两遍您希望修改的新密码，" +
                    "点击“保存”按钮后，就修改成功啦！", true).show();
        }
    }

    /**
     * The progress dialog is shown before the background submit starts, and
     * onResetPasswordResponse cancels it.
     */
    public void save(View v) {
        if (validateInputs()) {
            progressBar.show();
            submitPasswordReset();
        }
    }
}
