package com.prinomex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.DeviceUserBean;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.RequestManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UserLogManager_;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.RomUtils;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_role)
public class RoleActivity extends BaseActivity {
    @RestService
    UserMethod userMethod;
    @ViewById
    CheckBox agreeCheckBox;
    @ViewById
    ImageButton firstRoleButton;
    @ViewById
    ImageButton secondRoleButton;
    @ViewById
    ImageButton thirdRoleButton;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @Bean
    DeviceUserBean loginHelper;

    RequestManager requestManager;
    private Handler handler;
    private final byte[] lock = new byte[0];

    private int retryCount = 0;

    /**
     * Index 0 blinks the first button and any other index the second; the tag holds the current
     * state as "0" or "1" and must be set before the first toggle.
     */
    private void toggleRoleButton(int which) {
        ImageButton button = which == 0 ? firstRoleButton : secondRoleButton;
        String flag = (String)button.getTag();
        button.setBackgroundResource(flag.equals("0") ? R.drawable.v2_role_btn_normal_selector : R.drawable.v2_role_btn_light_selector);
        button.setTag(flag.equals("0") ? "1" : "0");

        // Reposts the same index, so each button keeps its own 400ms loop until retryCount passes
        // 20.
        handler.sendEmptyMessageDelayed(which, 400);
    }

    private void login(String role) {
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.tips_no_network, Toast.LENGTH_LONG, 1);
            return;
        }

        progressBar.show();
        // The role is stored so the system-setting callback and the completion event can resume
        // login with it.
        this.role = role;

        // 异步请求system_setting
        if (!SystemSettingManager.isSync() && requestManager.currentUrlIsLoading("Get_system_setting")) {
            return;
        }

        if (!SystemSettingManager.isSync()) {
            requestSystemSetting();
        } else {
            loginHelper.queryDeviceUser(role);
        }
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Click
    void openRegisterAgreement() {
        WebBrowserActivity_.intent(this).title(getString(R.string.register_agreement_detail)).url(SystemSettingManager.getAppTerms()).start();
    }

    @UiThread
    void onSystemSettingLoaded(Response<Map<String, String>> result) {
        // An empty or missing settings map aborts login with an error toast, and the progress bar
        // stays shown.
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            return;
        }
        SystemSettingManager.updateSystemSetting(result.getData());

        // 同步成功后，刷新数据
        loginHelper.queryDeviceUser(this.role);
    }

    @AfterViews
    void startButtonBlinking() {
        userMethod.setRestErrorHandler(restErrorHandler);
        requestManager = RequestManager.getInstance();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (isActivityIsDestroyed()) {
                    return;
                }

                // retryCount is shared by both loops and never reset, so together they stop after
                // about 20 toggles in total, even across onRestart.
                retryCount++;
                if (retryCount > 20) {
                    firstRoleButton.setBackgroundResource(R.drawable.v2_role_btn_normal_selector);
                    secondRoleButton.setBackgroundResource(R.drawable.v2_role_btn_normal_selector);
                    return;
                }

                toggleRoleButton(msg.what);
            }
        };
        // Both loops start 100ms after the views are bound, one message per button.
        handler.sendEmptyMessageDelayed(0, 100);
        handler.sendEmptyMessageDelayed(1, 100);
    }


    @Click
    void selectTargetRole() {
        this.role = "F";
        handler.removeMessages(0);
        handler.removeMessages(1);
        firstRoleButton.setBackgroundResource(R.drawable.v2_role_btn_normal_selector);
        secondRoleButton.setBackgroundResource(R.drawable.v2_role_btn_normal_selector);

        if (isAgreementChecked()) {
            // State 0 starts a fresh login, 1 logs in the existing user, any other value means the
            // device is bound to the other role.
            int status = loginHelper.getUserAccessState(0);
            if (status == 0) {
                login("F");
            } else if (status == 1) {
                progressBar.show();
                loginHelper.loginInBackground(UserUtil.getCurrentUserID());
            } else {
                showAccountConflictDialog(UserUtil.getCurrentUserID());
            }
        }
    }

    @UiThread
    public void showNetworkError() {
        progressBar.cancel();
        ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
    }

    @Background
    void requestSystemSetting() {
        if (!CCXUtil.isNetworkAvailable(this)) {
            showNetworkError();
            return;
        }

        userMethod.setRootUrl(SystemSettingManager.getSystemSettingUrl());
        RomUtils.RomBean rom = RomUtils.getRom();
        Response<Map<String, String>> result = userMethod.getSystemSetting(CCXUtil.getChannel(this),
                CCXUtil.getVersionCode(this), UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(this), rom.getRomVersion(), rom.getRomName());
        onSystemSettingLoaded(result);
    }

    private String role;
    @Click
    void selectMonitorRole() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        firstRoleButton.setBackgroundResource(R.drawable.v2_role_btn_normal_selector);
        secondRoleButton.setBackgroundResource(R.drawable.v2_role_btn_normal_selector);

        this.role = "T";

        if (isAgreementChecked()) {
            int status = loginHelper.getUserAccessState(1);
            if (status == 0) {
                login("T");
            } else if (status == 1) {
                progressBar.show();
                loginHelper.loginInBackground(UserUtil.getCurrentUserID());
            } else {
                showAccountConflictDialog(UserUtil.getCurrentUserID());
            }
        }

    }

    private void showAccountConflictDialog(final long userId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // role is set before this dialog is shown, so the texts name the role just chosen.
        String alertText = getString(role.equals("T") ? R.string.tips_had_login_by_monitor : R.string.tips_had_login_by_target);
        builder.setTitle(R.string.tips_title);
        builder.setMessage(Html.fromHtml(alertText));
        builder.setPositiveButton(R.string.tips_register_new_account, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!CCXUtil.isNetworkAvailable(RoleActivity.this)) {
                    ToastMaster.makeText(RoleActivity.this, R.string.tips_no_network, Toast.LENGTH_LONG, 1);
                    return;
                }

                progressBar.show();
                // The positive button deletes the existing device user to register anew; the
                // negative one keeps and logs in that user.
                loginHelper.deleteDeviceUser(userId);
            }
        });
        builder.setNegativeButton(role.equals("T")? R.string.tips_login_by_monitor : R.string.tips_login_by_target, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                progressBar.show();
                loginHelper.loginInBackground(userId);
            }
        });
        builder.show();

    }

    private boolean isAgreementChecked() {
        if (agreeCheckBox.isChecked()) {
            return true;
        }

        ToastMaster.makeText(this, R.string.tips_agree_protocal, Toast.LENGTH_LONG, 1);
        return false;
    }

    @Click
    void showAppIntro() {
        if (!isAgreementChecked()) {
            return;
        }

        AppIntroActivity_.intentBuilder(this).start();
    }

    /**
     * Settings completion only resumes login while the progress bar is showing, so the event is
     * ignored if no login is pending.
     */
    public void onEventMainThread(CCXEvent.GeneralEvent event) {
        switch (event) {
            case EVENT_ON_DEVICE_REGEISTER_SUCCESS:
                finish();
                break;
            case EVENT_COMPLETE_REQUEST_SYSTEM_SETTING:
                if (progressBar.isShowing()) {
                    if (SystemSettingManager.isSync()) {
                        login(this.role);
                    } else {
                        progressBar.cancel();
                        ToastMaster.makeText(this, R.string.tips_sync_url_fail, Toast.LENGTH_LONG, 1);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode,
                             final KeyEvent event) {
        // The menu key is swallowed so no options menu opens on this screen.
        synchronized (lock) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                // Do nothing
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blinking stops while paused; onRestart resumes it unless retryCount has already passed
        // 20.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The handler is null if onRestart comes before the views are bound.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 100);
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Log submission is switched on every time this screen stops.
        UserLogManager_.getInstance_(CCXApplication.getInstance()).toggleSubmit(true);
    }
}
