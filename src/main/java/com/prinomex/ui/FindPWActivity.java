/*
 * Runs SMS-verified password recovery. getCode checks the phone number and, outside reset mode,
 * first confirms through ContactManager that the number is registered; it then asks SMSSDK for a
 * code and starts a 60-second button countdown. submitToSmsServer validates the input and submits
 * the code, and the SDK result comes back through the EventHandler into onSmsResult on the UI
 * thread. In reset mode a correct code only returns RESULT_OK. Otherwise settings are synced if
 * needed, a random hashed password is sent to the server, and on success the password is shown and
 * EVENT_FIND_PW_SUCCESS is posted.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ResetPassword;
import com.prinomex.bean.Response;
import com.prinomex.bean.UserInfo;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ContactManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.RomUtils;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.mob.MobSDK;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.security.SecureRandom;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_find_pw)
public class FindPWActivity extends BaseActivity {

    @ViewById
    EditText phoneEditText;
    @ViewById
    EditText codeEditText;
    @ViewById
    TextView tipsView;
    @ViewById
    Button getCodeButton;
    @Bean
    ContactManager contactManager;

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    /**
     * False unless the caller sets it. In reset mode the screen only verifies the current user's
     * phone and reports RESULT_OK; it never changes the password.
     */
    @Extra
    boolean isResetMode;


    private EventHandler eventHandler;
    /**
     * Last phone number taken from the input or from the current user; resetPassword falls back to
     * it when the field is empty.
     */
    private String phoneNumber = "";
    /**
     * Plain six-digit password from the latest resetPassword call, kept so it can be shown in the
     * success dialog and sent as an int in the event.
     */
    private String newPassword = "";

    @AfterViews
    void afterViews() {
        initCustomTitleBar("找回密码", true, -1, -1, -1, false);

        if (isResetMode) {
            // Use the current user's phone number and only show its last 4 digits
            String phoneNo = UserUtil.getCurrentUser().getPhone_no();
            if (TextUtils.isEmpty(phoneNo))
                phoneNo = "";
            // Only the last four characters are shown, e.g. 13812345678 gives 5678; a number of
            // four characters or fewer is shown whole.
            String last4Bits = !TextUtils.isEmpty(phoneNo) && phoneNo.length() > 4 ? phoneNo.substring(phoneNo.length()-4) : phoneNo;

            phoneNumber = phoneNo;
            phoneEditText.setText(phoneNo);
            String tipsText = "点击“获取验证码”，我们将向您手机尾号为"+last4Bits+"的手机发送4位数字的验证码短信,用于验证此操作是由您本人发起,请填入接收到的验证码，点击“确定”按钮进行密码找回";

            // The hidden field still holds the number as text, so validateInput, getCode and
            // resetPassword can read it.
            phoneEditText.setVisibility(View.GONE);
            tipsView.setText(tipsText);
            tipsView.setVisibility(View.VISIBLE);
        }

        // Sets up the SDK and the result listener; without this step, results of
        // submitVerificationCode never reach onSmsResult.
        initSmsSdk();
    }

    @UiThread
    public void onPasswordReset(Response<Object> response, final ResetPassword password) {
        progressBar.cancel();

        // Only Code 0 counts as success. A null response gets a generic toast, and any other code
        // is passed to ExceptionUtil.
        if (response!=null && response.Code == 0) {
            String content = "您的密码已经被修改为："+newPassword+"，请记住密码并尽快修改为更加安全的密码。随后系统将自动帮您登录。";
            CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CCXEvent event = CCXEvent.GeneralEvent.EVENT_FIND_PW_SUCCESS;
                    Message message = Message.obtain();
                    // The event carries the ResetPassword request (phone and hashed password) in
                    // obj and the plain password as an int in arg1; parseInt cannot overflow
                    // because the value always has six digits.
                    message.obj = password;
                    message.arg1 = Integer.parseInt(newPassword);
                    event.setMessage(message);

                    // The event is posted only from the dialog click, so listeners learn of
                    // success only after the user has seen the new password.
                    eventBus.post(event);
                    finish();
                }
            }, R.drawable.icon_text_known, content, true);
            dialog.setSupportBackKey(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (response==null) {
            // error toast
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @Background
    public void resetPassword() {

        ResetPassword resetPassword = new ResetPassword();
        // Read on a background thread; in reset mode the hidden field still holds the user's
        // number.
        String phoneNo = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNo)) {
            phoneNo = phoneNumber;
        }
        resetPassword.Phone_no = phoneNo;
        // nextInt(900000) gives 0 to 899999, so the password always falls between 100000 and
        // 999999; e.g. 0 becomes "100000".
        newPassword = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        resetPassword.New_password = PasswordHasher.hash(newPassword);

        // The endpoint comes from the synced settings under "Put_password", which is why
        // proceedAfterVerify loads settings first when they are not synced.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_password"));
        userMethod.setRestErrorHandler(restErrorHandler);

        Response<Object> response = userMethod.resetPW(resetPassword);

        // The response, null or not, is handed to onPasswordReset on the UI thread together with
        // the request.
        onPasswordReset(response, resetPassword);
    }

    @Background
    void loadSystemSetting() {

        RomUtils.RomBean rom = RomUtils.getRom();
        userMethod.setRootUrl(SystemSettingManager.getSystemSettingUrl());
        // Sends the channel, version code, user ID, device ID and ROM version and name to the
        // settings URL from SystemSettingManager.
        Response<Map<String, String>> response = userMethod.getSystemSetting(
                CCXUtil.getChannel(this),
                CCXUtil.getVersionCode(this),
                UserUtil.getCurrentUserID(),
                CCXUtil.getDeviceId(this),
                rom.getRomVersion(),
                rom.getRomName()
        );
        onSystemSettingLoaded(response);
    }

    @UiThread
    void onSystemSettingLoaded(Response<Map<String, String>> response) {
        // A null response, missing data or an empty map stops the flow with an error toast; a
        // non-empty map is stored, and the reset then proceeds.
        if (response!=null && response.getData()!=null && response.getData().size()!=0) {
            SystemSettingManager.updateSystemSetting(response.getData());
            // process to reset Password
            resetPassword();
        }else {
            progressBar.cancel();
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        }
    }

    private void proceedAfterVerify() {

        tipsView.setVisibility(View.GONE);

        // Settings must be synced before resetPassword, because it reads its URL from them.
        if (!SystemSettingManager.isSync()) {
            loadSystemSetting();
        } else {
            resetPassword();
        }
    }

    @UiThread
    protected void onSmsResult(int result, Object data) {
        // Only submit-code events reach this method, because afterEvent filters them; any result
        // other than RESULT_COMPLETE is treated as a wrong code.
        if (result == SMSSDK.RESULT_COMPLETE) {
            logger.d("验证码正确，将注册信息提交到服务器。");

            // Reset mode stops right after verification and leaves any further step to the caller,
            // which receives RESULT_OK.
            if (isResetMode) {
                dismissProgressDialog();
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                proceedAfterVerify();
            }

        } else {
            progressBar.cancel();

            logger.d("验证码不正确，结果值："+result);
            showToastLong("请输入正确的验证码!", 1);
        }
    }

    private void initSmsSdk() {
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Code-request events are ignored; only the submit result is forwarded, and
                // @UiThread moves it onto the main thread.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    onSmsResult(result, data);
                }
            }
        };
        // 注册监听器
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    protected void onDestroy() {

        // Unregisters every SMSSDK handler, including the one from initSmsSdk, so no later result
        // reaches the finished screen.
        SMSSDK.unregisterAllEventHandler();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar back arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    private boolean validateInput() {

        boolean isTarget = UserUtil.isTarget();
        String code = codeEditText.getText().toString();
        // If either the phone check or the code check fails, validation stops here; isTarget is
        // passed through to both checks.
        if (!CCXUtil.validateEditTextIsEmpty(phoneEditText, R.string.register_tips_phone_is_empty, isTarget)
                || !CCXUtil.validateEditTextIsEmpty(codeEditText, R.string.register_tips_code_is_empty, isTarget)) {
            return false;
        } else {
            // Codes shorter than 4 characters are rejected, e.g. "123"; longer codes are passed on
            // to the SDK.
            if (code.length() < 4) {
                ToastMaster.makeText(this, R.string.register_tips_code_length_not_valid, Toast.LENGTH_LONG, 1);
                return false;
            }
        }

        // Stored only after every check has passed.
        phoneNumber = phoneEditText.getText().toString();
        return true;
    }

    public void submitToSmsServer(View view) {
        if (!validateInput())
            return;

        progressBar.show();
        // The country code "86" is fixed; the result arrives later through the registered
        // EventHandler.
        SMSSDK.submitVerificationCode("86", phoneEditText.getText().toString(), codeEditText.getText().toString());
    }

    private void checkPhoneRegistered() {
        showProgressDialog();
        try {
            // The catch only covers exceptions thrown while starting findXY, not exceptions inside
            // the callbacks.
            contactManager.findXY(new IDataCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo info) {
                    // A callback may run after the activity is gone, so both callbacks return
                    // before touching the dialog or the views.
                    if (isActivityIsDestroyed()) return;
                    progressBar.dismiss();
                    // A null user or an unregistered one gets a dialog instead of a code; its
                    // button closes the screen and posts EVENT_NEW_USER_LOGIN.
                    if (info == null || !info.hasRegister()) {
                        new CCXDialog(FindPWActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                eventBus.post(CCXEvent.GeneralEvent.EVENT_NEW_USER_LOGIN);
                            }
                        }, R.drawable.icon_text_go_ahead, "您的手机号尚未注册，无需找回密码，可点击\"前往\"按钮对产品先进行体验。或点击\"取消\"重新输入手机号。", false).show();
                        return;
                    }
                    showTipsToastLong("验证码已经发送,请注意短信变化！");
                    // The SMS request uses the trimmed field text, while the lookup strips every
                    // "+86" from the untrimmed text.
                    SMSSDK.getVerificationCode("86", phoneEditText.getText().toString().trim());
                    startCountdown();
                }

                @Override
                public void onError(int code, String message) {
                    if (isActivityIsDestroyed()) return;
                    progressBar.dismiss();
                    if (!TextUtils.isEmpty(message))
                        showWarnToastLong(message);
                }
            }, phoneEditText.getText().toString().replaceAll("\\+86", ""));
        } catch (Exception e) {
            showWarnToastLong("数据异常，请稍后再试！");
            e.printStackTrace();
        }
    }

    @UiThread
    protected void updateCountdown(int count) {
        // The background loop keeps running after the activity goes away, so each update checks
        // the context first.
        if( !CCXUtil.isValidContext(this) ){
            return;
        }
        // 0 is the last step, which re-enables the button with the resend label; any other count
        // replaces the "S" placeholder in the string with the seconds left.
        if (count == 0) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.target_get_code_again);
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setText(getString(R.string.target_get_code_remain_time).replace("S", count+""));
        }
    }

    @Background
    void startCountdown() {

        // Counts from 60 down to 0 with a one-second sleep before each update, so the first label
        // appears after one second and the button is re-enabled about 61 seconds after the
        // request.
        for (int i = 60; i >=0; i--) {
            logger.e("倒计时开始：" + String.valueOf(i));
            SystemClock.sleep(1000L);
            updateCountdown(i);
        }
    }

    public void getCode(View view) {

        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            showToastLong("请输入手机号!", 1);
            return;
        }
        // Any number under 11 characters is refused, e.g. 10 digits; longer strings, such as one
        // with a +86 prefix, pass.
        if (phoneEditText.getText().toString().length() < 11) {
            showToastLong("请输入正确的手机号!", 1);
            return;
        }
        // Reset mode sends the code at once because the number is the current user's own;
        // otherwise registration is checked first.
        if (isResetMode) {
            phoneNumber = phoneEditText.getText().toString().trim();

            showTipsToastLong("验证码已经发送,请注意短信变化！");
            SMSSDK.getVerificationCode("86", phoneEditText.getText().toString().trim());
            startCountdown();
        } else {
            phoneNumber = phoneEditText.getText().toString().trim();
            checkPhoneRegistered();
        }
    }
}
