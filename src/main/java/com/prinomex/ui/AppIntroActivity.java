/*
 * Drives the intro screen where a user either logs in with a username and password or registers as
 * a new device user, then opens the main screen. Both paths first fetch system settings, which
 * supply the endpoint URLs kept in urlSettings; login then runs loginInBackground, pushUserPara
 * and onPushIdResult. Network work runs in @Background methods, and each one hands its Response to
 * a matching @UiThread method that updates progressBar and picks the next step. userMethod is a
 * single REST client whose root URL is reset just before each request, so every call depends on
 * the URL set immediately before it. A saved user is stored through the DAO session, and for type
 * "T" alarms and home/time settings are loaded before toMainScreen finishes the activity.
 */
package com.prinomex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.DeviceUserBean;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.PushPara;
import com.prinomex.bean.ResetPassword;
import com.prinomex.bean.Response;
import com.prinomex.dao.Monitor;
import com.prinomex.dao.Target;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.AlarmManager;
import com.prinomex.manager.AppManager_;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.PushManager_;
import com.prinomex.manager.ReLoginManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.push.PushDispatcher;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.DesCipher;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.util.AndroidBug54971Workaround;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.RomUtils;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.xiaomi.mipush.sdk.n;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_intro)
public class AppIntroActivity extends BaseActivity {

    @ViewById
    ImageButton backButton;
    /**
     * Username passed in by the caller; initViews15 prefers it over the stored LAST_USER when
     * filling usernameEdit.
     */
    @Extra
    String extraUserName;
    @ViewById
    EditText usernameEdit, passwordEdit;
    @ViewById
    ImageView logoImage;
    @ViewById
    ImageButton bottomButton;
    @ViewById
    CheckBox agreeCheckBox;
    @ViewById
    ImageView keyboardImage;

    /**
     * One shared client for every endpoint here; the root URL is a mutable setting, so a request
     * goes to whatever URL was set last.
     */
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @Bean
    DeviceUserBean accountService;

    /**
     * ID of an already-existing device user; it is set only by onCheckResult on Code 1, and 0
     * means none, which makes fetchOrRegister register instead of log in.
     */
    private long registeredUserId;
    long startTime;
    /**
     * Endpoint map from the last successful system-setting fetch; loginInBackground,
     * resetPushPara, loadAlarms and onAlarmsResult read from it, so it must be filled by
     * onSystemSettingResult before they run.
     */
    Map<String, String> urlSettings;
    /**
     * User being logged in or registered; it is written on background threads (loginInBackground)
     * and read later on the UI thread by the result handlers.
     */
    private User currentUser;

    /**
     * Opens the in-app browser on a fixed title and the privacy URL held by SystemSettingManager;
     * openTerms does the same for the terms URL.
     */
    @Click
    void openPrivacy() {
        WebBrowserActivity_.intent(this).title("暖阳隐私政策").url(SystemSettingManager.getUserPrivacy()).start();
    }

    @Click
    void openTerms() {
        WebBrowserActivity_.intent(this).title("暖阳使用条款").url(SystemSettingManager.getAppTerms()).start();
    }

    @Click
    public void openFindPassword() {
        Intent intent = new Intent();
        intent.setClass(this, FindPWActivity_.class);
        startActivity(intent);
    }

    /**
     * Stores currentUser as the only local account, then continues to alarm loading for type "T"
     * or straight to the main screen for any other type.
     */
    private void saveRegisteredUser() {
        // All three tables are cleared first, so only one user's targets and monitors remain after
        // the insert.
        app.getDaoSession().getUserDao().deleteAll();
        app.getDaoSession().getTargetDao().deleteAll();
        app.getDaoSession().getMonitorDao().deleteAll();
        // Attaching the session lets getTarget and getMonitor resolve the user's lists before they
        // are re-linked to this user and inserted.
        currentUser.__setDaoSession(app.getDaoSession());
        List<Target> target = currentUser.getTarget();
        List<Monitor> monitor = currentUser.getMonitor();
        if (target != null) {
            for (Target targetItem : target) {
                targetItem.setUser(currentUser);
            }
        }
        if (monitor != null) {
            for (Monitor monitorItem : monitor) {
                monitorItem.setUser(currentUser);
            }
        }
        app.getDaoSession().getTargetDao().insertInTx(target);
        app.getDaoSession().getMonitorDao().insertInTx(monitor);
        try {
            // The typed password is hashed, added to the history stack, and only the DES-encrypted
            // hash is kept on the user; if any step throws, the user row is still inserted below
            // without a password set here.
            String vpwd = PasswordHasher.hash(passwordEdit.getText().toString());
            savePasswordHistory(vpwd);
            currentUser.setPassword(DesCipher.encrypt(vpwd, "nozuodie"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        app.getDaoSession().getUserDao().insert(currentUser);
        // Type "T" needs server alarms and home/time settings before navigating (loadAlarms,
        // onAlarmsResult, loadHomeAndTime, onHomeAndTimeResult); every other type goes straight to
        // toMainScreen.
        if (currentUser.getType().equals("T")) {
            loadAlarms(currentUser);
        }else{
            toMainScreen(false);
        }
    }

    /**
     * Runs off the UI thread: it logs in an existing device user when onCheckResult has found one,
     * registers a new "T" device user otherwise, and only reports no network when offline.
     */
    @Background
    protected void fetchOrRegister() {
        boolean isNetworkAvailable = CCXUtil.isNetworkAvailable(this);
        if (isNetworkAvailable && registeredUserId != 0) {
            accountService.loginInBackground(registeredUserId);
            return;
        }
        if (isNetworkAvailable) {
            accountService.registerDeviceUser("T", "");
        } else {
            showNoNetwork();
        }
    }

    /**
     * Registration starts by checking the device user; if system settings are not synced yet they
     * are fetched first, and onSystemSettingResult then queries with "T" instead of item.
     */
    private void submitRegistration(String item) {
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.tips_no_network, Toast.LENGTH_LONG, 1);
            return;
        }
        progressBar.show();
        if (!SystemSettingManager.isSync()) {
            fetchSystemSetting(false);
        } else {
            accountService.queryDeviceUser(item);
        }
    }



    /**
     * Keeps a per-user comma-separated history of password hashes, newest first, under
     * "PASSWORD_HISTORY_STACK" plus the user ID.
     */
    private void savePasswordHistory(String vpwd) {
        String currentUserPwdSet = CCXUtil.getPara("PASSWORD_HISTORY_STACK" + currentUser.getID(), this);
        boolean isCurrentUserPwdSetEmpty = TextUtils.isEmpty(currentUserPwdSet);

        // A hash already present anywhere in the stored string leaves the history unchanged; this
        // is a plain substring test.
        if (!isCurrentUserPwdSetEmpty && currentUserPwdSet.contains(vpwd))
            return;

        // An empty history is seeded with the UserUtil.getmp value, or with a fixed fallback when
        // that is empty, so the first stored entry is always behind the new hash.
        if (isCurrentUserPwdSetEmpty) {
            String mp = UserUtil.getmp();
            if (TextUtils.isEmpty(mp))
                mp = "MASTER_PASSWORD_PLACEHOLDER";
            currentUserPwdSet = mp;
        }

        // new password should be first
        String newPwdSet = vpwd + "," + currentUserPwdSet;

        // Example: stored "b,a" and a new hash "c" give "c,b,a"; with no history and mp "m" the
        // result is "c,m".
        CCXUtil.savePara(this, "PASSWORD_HISTORY_STACK" + currentUser.getID(), newPwdSet);
    }



    /**
     * Shown when the check reports the account is already logged in by a monitor (Code 2) or when
     * newUser sees access state other than 0 or 1; the user chooses between a fresh account and
     * logging in with userId.
     */
    private void showHasLoginByMonitorDialog(final long userId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(R.string.tips_had_login_by_monitor);
        builder.setTitle(R.string.tips_title);
        builder.setMessage(Html.fromHtml(message));
        // Deleting the existing device user needs the network, so the check comes before the
        // progress bar is shown.
        builder.setPositiveButton(R.string.tips_register_new_account,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!CCXUtil.isNetworkAvailable(AppIntroActivity.this)) {
                            ToastMaster.makeText(AppIntroActivity.this, R.string.tips_no_network, Toast.LENGTH_LONG, 1);
                            return;
                        }
                        progressBar.show();
                        accountService.deleteDeviceUser(userId);
                    }
                }
        );

        // This button logs in with the existing userId without checking the network first.
        builder.setNegativeButton(R.string.tips_login_by_monitor,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        progressBar.show();
                        accountService.loginInBackground(userId);
                    }
                }
        );

        builder.show();
    }

    /**
     * Asks whether the user really holds the role when the server's "Ask" flag matches the local
     * type "T".
     */
    private void showNotSelfRoleDialog(final User user) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(R.string.tips_not_self_role);
        builder.setTitle(R.string.tips_title);
        builder.setMessage(Html.fromHtml(message));
        // Confirming resets the push IDs on the server (resetPushPara) and saves the user only
        // when onResetPushResult gets Code 0.
        builder.setPositiveButton(R.string.tips_confirm_is_self_role,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (!CCXUtil.isNetworkAvailable(app)) {
                            ToastMaster.makeText(AppIntroActivity.this, R.string.tips_no_network, Toast.LENGTH_LONG, 1);
                            return;
                        }
                        progressBar.show();
                        resetPushPara(user);
                    }
                }
        );

        // Denying marks the session as a temporary user and saves the account without resetting
        // push IDs.
        builder.setNegativeButton(R.string.tips_confirm_not_self_role,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // "IS_TEMP_USER" is written before saveRegisteredUser runs.
                        CCXUtil.savePara(app, "IS_TEMP_USER", "YES");
                        progressBar.show();
                        saveRegisteredUser();
                    }
                }
        );

        builder.show();
    }

    /**
     * The dialog cannot be cancelled, so the user must either log in as userName or force a new
     * registration.
     */
    private void showHasRegisteredDialog(final String userName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        // The literal "who" in the message resource is replaced by the account name before HTML
        // parsing.
        String message = getString(R.string.tips_has_register).replace("who", userName);
        builder.setTitle(R.string.tips_title);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("直接登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                usernameEdit.setText(userName);
                passwordEdit.requestFocus();
            }
        });
        // Forcing registration clears the local user table and starts fetchOrRegister with the
        // progress bar locked against outside taps.
        builder.setNegativeButton("偏要注册!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                app.getDaoSession().getUserDao().deleteAll();
                progressBar.setCanceledOnTouchOutside(false);
                progressBar.setText(R.string.tips_register);
                fetchOrRegister();
            }
        });
        builder.show();
    }

    /**
     * Login entry point, also reached from onEvent after a password reset; agreement and both
     * fields are checked, then settings are fetched with isNeedLogin true so onSystemSettingResult
     * continues into loginInBackground.
     */
    @Click
    protected void onSubmitClick() {
        boolean isTarget = UserUtil.isTarget();
        // Each check shows its own message and stops the flow, so progressBar is shown only once
        // all three pass.
        if (!isProtocolAgreed())
            return;
        if (!CCXUtil.validateEditTextIsEmpty(usernameEdit, R.string.register_tips_user_is_empty, isTarget))
            return;
        if (!CCXUtil.validateEditTextIsEmpty(passwordEdit, R.string.register_tips_passw_is_empty, isTarget))
            return;

        progressBar.show();
        fetchSystemSetting(true);
    }

    private boolean isProtocolAgreed() {
        if (!agreeCheckBox.isChecked()) {
            ToastMaster.makeText(this, R.string.tips_agree_protocal, Toast.LENGTH_LONG, 1);
            return false;
        }
        return true;
    }

    /**
     * Pairs with initViews, which registers this activity on eventBus; without this the bus would
     * keep a reference to the destroyed activity.
     */
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * Maps a device-user check result to the next step; phone is not used here.
     */
    @UiThread
    public void onCheckResult(Response<Map<String, Object>> result, String phone) {
        if (result == null) {
            progressBar.cancel();
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            return;
        }

        // Code 220 with a name means the account already exists, and the user is asked what to do;
        // with no name, registration continues directly.
        if (result.Code == 220) {
            if (!TextUtils.isEmpty(result.Name)) {
                progressBar.cancel();
                showHasRegisteredDialog(result.Name);
            } else {
                progressBar.setCanceledOnTouchOutside(false);
                progressBar.setText(R.string.tips_register);
                fetchOrRegister();
            }
            return;
        }
        // Code 1 returns the existing ID, so fetchOrRegister will log in with it rather than
        // register.
        if (result.Code == 1) {
            registeredUserId = PushDispatcher.toLong(result.getData().get("ID"));
            fetchOrRegister();
            return;
        }
        progressBar.cancel();
        // Code 2 leads to the monitor dialog with the returned ID; any other code goes to the
        // shared error handler.
        if (result.Code == 2) {
            showHasLoginByMonitorDialog(PushDispatcher.toLong(result.getData().get("ID")));
            return;
        }
        ExceptionUtil.handleExceptionCode(result);
    }

    /**
     * Turns a registration result into a stored "T" user; the user name is the fixed prefix plus
     * the ID, so ID 1024 gives the prefix followed by 1024, and the icon is a random number 0 to
     * 11 stored as text.
     */
    @UiThread
    public void onRegisterResult(Response<Map<String, Object>> result, String phone) {
        // When the activity is already destroyed, a non-null result is still stored with the phone
        // number and app/ad submission still runs, but no dialog or navigation follows.
        if (isActivityIsDestroyed()) {
            if (result == null) {
                return;
            }
            currentUser = new User();
            long id = PushDispatcher.toLong(result.getData().get("ID"));
            currentUser.setID(id);
            currentUser.setName("心友" + id);
            currentUser.setIcon("" + new Random().nextInt(12));
            currentUser.setPhone_no(phone);
            currentUser.setType("T");
            app.getDaoSession().getUserDao().insertOrReplace(currentUser);
            CCXUtil.savePara(this, "OLD_USER_HAS_LOGINED", "");
            AppManager_.getInstance_(this).toggleSubmitApps();
            new ListAdManager(this, "initApp").togglePostInitAds();
            return;
        }
        progressBar.cancel();
        if (result == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            return;
        }
        // Codes 0 and 3 both count as success; any other code goes to
        // ExceptionUtil.handleExceptionCode.
        if (result.Code == 0 || result.Code == 3) {
            currentUser = new User();
            long id = PushDispatcher.toLong(result.getData().get("ID"));
            currentUser.setID(id);
            currentUser.setName("心友" + id);
            currentUser.setIcon("" + new Random().nextInt(12));
            currentUser.setType("T");
            app.getDaoSession().getUserDao().insertOrReplace(currentUser);

            // The "old" channel (case-insensitive) also asks ReLoginManager for system settings.
            if (CCXUtil.getChannel(this).toLowerCase().equals("old")) {
                ReLoginManager_.getInstance_(this).requestSystemSetting();
            }

            AppManager_.getInstance_(this).toggleSubmitApps();
            new ListAdManager(this, "initApp").togglePostInitAds();
            eventBus.post(CCXEvent.GeneralEvent.EVENT_ON_DEVICE_REGEISTER_SUCCESS);
            // Phone validation is requested only for Code 0 with an empty phone; Code 3, or Code 0
            // with a phone, passes false.
            toMainScreen(result.Code == 0 && TextUtils.isEmpty(phone));
            CCXUtil.savePara(this, "OLD_USER_HAS_LOGINED", "");
        } else {
            if (result.Code == 230 && CCXUtil.getChannel(this).toLowerCase().equals("old")) {
                ExceptionUtil.handleExceptionCode(result);
            } else {
                ExceptionUtil.handleExceptionCode(result);
            }
        }
    }

    /**
     * Code 0 means the old device user is gone, so local users are cleared and registration
     * restarts through fetchOrRegister; any other result stops the progress bar.
     */
    @UiThread
    public void onResetResult(Response<Map<String, Object>> result) {
        if (result == null) {
            progressBar.cancel();
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            return;
        }
        if (result.Code == 0) {
            app.getDaoSession().getUserDao().deleteAll();
            progressBar.setCanceledOnTouchOutside(false);
            progressBar.setText(R.string.tips_register);
            fetchOrRegister();
            return;
        }

        progressBar.cancel();
        ExceptionUtil.handleExceptionCode(result);
    }

    /**
     * Ends a failed login: progressBar is dismissed, then either the generic error toast (null
     * result) or the code-specific handler is shown.
     */
    @UiThread
    protected void handleLoginFailure(Response<User> result) {
        progressBar.dismiss();
        if (result == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            return;
        }
        ExceptionUtil.handleExceptionCode(result);
    }

    /**
     * The currentUser parameter shadows the field and is not read; on success the sleep times and
     * home coordinates are saved before toMainScreen, which still uses the field.
     */
    @UiThread
    void onHomeAndTimeResult(Response<HomeAndTime> result, User currentUser) {
        // A null result only dismisses the progress bar, because ExceptionUtil needs a result to
        // read the code from.
        if (result == null || result.Code != 0 || result.getData() == null) {
            progressBar.dismiss();
            if (result != null) {
                ExceptionUtil.handleExceptionCode(result);
            }
            return;
        }

        // "START_TIME" takes Sleep_end and "END_TIME" takes Sleep_start, so the stored keys are
        // crossed with the server fields.
        CCXUtil.savePara(this, "START_TIME", result.getData().Sleep_end);
        CCXUtil.savePara(this, "END_TIME", result.getData().Sleep_start);
        CCXUtil.savePara(this, "HOME_POSITION_LAT", "" + result.getData().Home_latitude);
        CCXUtil.savePara(this, "HOME_POSITION_LONG", "" + result.getData().Home_longitude);

        toMainScreen(false);
    }

    /**
     * Reloads the current user from UserUtil and navigates only if one exists; otherwise the
     * progress bar just closes.
     */
    @UiThread
    public void onCurrentUserLoaded(boolean needValidPhone) {
        progressBar.cancel();
        currentUser = UserUtil.getCurrentUser();
        if (currentUser != null) {
            toMainScreen(needValidPhone);
        }
    }

    /**
     * Handles the push-ID upload made after login; on success it either asks about the role or
     * saves the user, and in both cases records which push-ID flag was submitted.
     */
    @UiThread
    void onPushIdResult(Response<Map<String, String>> result) {
        if (result == null || result.Code != 0 || result.getData() == null) {
            progressBar.cancel();
            if (result == null) {
                ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            } else {
                ExceptionUtil.handleExceptionCode(result);
            }
        } else {
            String ask = result.getData().get("Ask");
            logger.e("current type is " + currentUser.getType() + ";server ask is " + ask);
            // The role dialog appears only when the local type is "T" and the server's "Ask" value
            // is also "T"; a missing "Ask" saves the user directly.
            if (currentUser.getType().equals("T") && "T".equals(ask)) {
                progressBar.dismiss();
                showNotSelfRoleDialog(currentUser);
            } else {
                saveRegisteredUser();
            }
            // A non-zero push channel ID sets one submitted flag and zero sets the other; this
            // runs after the dialog or save has started.
            if (PushManager_.getInstance_(this).getPushChannelId() != 0) {
                CCXUtil.savePara(this, "BAIDU_ID_IS_SUBMIT_SUCCESS", "yes");
            } else {
                CCXUtil.savePara(this, "BAIDU_TEMP_ID_IS_SUBMIT_SUCCESS", "yes");
            }
        }
    }

    /**
     * Reached only through the role dialog's confirm button; Code 0 saves the user, anything else
     * stops the flow with an error.
     */
    @UiThread
    void onResetPushResult(User user, Response<Object> result) {
        if (result == null || result.Code != 0) {
            progressBar.cancel();
            if (result == null) {
                ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            } else {
                ExceptionUtil.handleExceptionCode(result);
            }
            return;
        }
        saveRegisteredUser();

    }

    /**
     * Continues the "T" user path after alarms load; failures stop here, success points userMethod
     * at the target-setting URL and loads home/time.
     */
    @UiThread
    protected void onAlarmsResult(Response<List<PostAlarm>> alarms, User currentUser) {
        if (alarms == null || alarms.Code != 0) {
            progressBar.cancel();
            if (alarms == null) {
                ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            } else {
                ExceptionUtil.handleExceptionCode(alarms);
            }
            return;
        }
        // loadHomeAndTime sets no URL itself, so this line decides which endpoint getHomeAndTime
        // reaches.
        userMethod.setRootUrl(urlSettings.get("Get_target_setting"));
        loadHomeAndTime(currentUser);
    }

    /**
     * Stores the endpoint map and continues either to login (isNeedLogin true) or to the
     * device-user query for type "T".
     */
    @UiThread
    void onSystemSettingResult(Response<Map<String, String>> result, boolean isNeedLogin) {
        // A null result, null data or an empty map are all treated as the same unknown error.
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            progressBar.cancel();
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            urlSettings = result.getData();
            SystemSettingManager.updateSystemSetting(result.getData());
            if (isNeedLogin) {
                loginInBackground();
            } else {
                accountService.queryDeviceUser("T");
            }
        }
    }

    /**
     * Runs once the views are bound; an already-logged-in user closes this screen at once,
     * otherwise the username is prefilled and the layout and REST handler are set up.
     */
    @AfterViews
    protected void initViews15() {
        if (UserUtil.getCurrentUser() != null) {
            finish();
            return;
        }
        // Translucent status and navigation bars are set only on API 19 and above, where these
        // flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // A remembered LAST_USER prefills the username only when no extra was passed and
        // "LAST_USER_IS_DEVICE_USER" is empty.
        String lastUser = CCXUtil.getPara("LAST_USER", this);
        if (!TextUtils.isEmpty(extraUserName)) {
            usernameEdit.setText(extraUserName);
        } else if (!TextUtils.isEmpty(lastUser) && TextUtils.isEmpty(CCXUtil.getPara("LAST_USER_IS_DEVICE_USER", this))) {
            extraUserName = lastUser;
            usernameEdit.setText(lastUser);
        }
        setTouchEventEnabled(false);
        setupKeyboardListener();
        adjustNavBarMargin();
        // The error handler is attached here, before any request can start, since every request
        // goes through userMethod.
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    /**
     * Needs urlSettings from onSystemSettingResult; it posts the username and a hash of the
     * password, then continues to pushUserPara on this same background thread.
     */
    @Background
    protected void loginInBackground() {
        userMethod.setRootUrl(urlSettings.get("Get_log_in"));
        String username = usernameEdit.getText().toString();
        String pwd = PasswordHasher.hash(passwordEdit.getText().toString());
        Response<User> result = userMethod.login(username, pwd);

        if (result == null || result.Code != 0) {
            handleLoginFailure(result);
        } else {
            currentUser = result.getData();
            // A non-empty unread field on the user becomes a per-user "yes" notice flag; otherwise
            // the flag is cleared to an empty string.
            CCXUtil.savePara(this, currentUser.getID() + "HAVE_A_NEW_NOTICE",
                    TextUtils.isEmpty(currentUser.getUnread()) ? "" : "yes");
            pushUserPara();
        }
    }

    /**
     * Also used by onEvent with a null view, which is fine because v is never read.
     */
    public void newUser(View v) {
        if (!isProtocolAgreed())
            return;

        // State 0 starts registration, 1 logs in the current stored user ID, and any other value
        // opens the monitor dialog for that ID.
        int state = accountService.getUserAccessState(1);
        if (state == 0) {
            submitRegistration("T");
        } else if (state == 1) {
            progressBar.show();
            accountService.loginInBackground(UserUtil.getCurrentUserID());
        } else {
            showHasLoginByMonitorDialog(UserUtil.getCurrentUserID());
        }
    }

    /**
     * With no LAST_USER saved, back shows a help dialog and keeps the screen; otherwise normal
     * back handling applies.
     */
    @Override
    public void onBackPressed() {
        String user = CCXUtil.getPara("LAST_USER", this);
        if (TextUtils.isEmpty(user)) {
            CCXDialog dig = new CCXDialog(this, null, R.drawable.icon_text_well, "如果这是您第一次使用暖阳，直接点击屏幕下方\"我是新用户\"按钮！\n\n" + "如果您在暖阳认证过自己的手机号，请" + "输入用户名和密码登录哦。"
                    , true);
            dig.show();
            dig.setTitle("就这样弃我而去呀?");
            return;
        }
        super.onBackPressed();
    }

    /**
     * Receives eventBus events while registered; a password reset fills the phone and the reset
     * password and submits, and a new-user event runs the newUser path.
     */
    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_FIND_PW_SUCCESS) {
            // The event's message object must be a ResetPassword for this cast to succeed.
            String phone = ((ResetPassword) event.getMessage().obj).Phone_no;
            usernameEdit.setText(phone);
            // the reset password is the one FindPWActivity made and showed
            passwordEdit.setText(String.valueOf(event.getMessage().arg1));
            // The submit still checks the agreement box, so an unchecked box stops this automatic
            // login.
            onSubmitClick();
        } else if (event == CCXEvent.GeneralEvent.EVENT_NEW_USER_LOGIN) {
            newUser(null);
        }
    }

    /**
     * The menu key is consumed here without reaching super; every other key keeps default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // consume the menu key
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    /**
     * Adds a 40dp bottom margin to bottomButton on devices that have a navigation bar.
     */
    public void adjustNavBarMargin() {
        if (CCXUtil.hasNavBar(this)) {
            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) bottomButton.getLayoutParams();
            lp.bottomMargin = CCXUtil.dip2px(this, 40.0F);
        }
    }

    /**
     * Hides bottomButton and keyboardImage while the soft keyboard is shown and restores them when
     * it closes.
     */
    public void setupKeyboardListener() {
        AndroidBug54971Workaround.assistActivity(this, new AndroidBug54971Workaround.KeyboardStatus() {
            @Override
            public void keyboard(boolean isShowKeyboard) {
                bottomButton.setVisibility(isShowKeyboard ? View.GONE : View.VISIBLE);
                keyboardImage.setVisibility(isShowKeyboard ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Called from loginInBackground, so the push-ID request runs on that background thread; the
     * URL comes from SystemSettingManager, not urlSettings.
     */
    protected void pushUserPara() {
        if (currentUser == null) {
            dismissProgressDialog();
            return;
        }
        // Offline login stops here through showNoNetwork, leaving currentUser set but unsaved.
        if (CCXUtil.isNetworkAvailable(this)) {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_push_id"));

            {
                long id = currentUser.getID();
                PushPara push = new PushPara(id, PushManager_.getInstance_(this).getPushUserId(),
                        PushManager_.getInstance_(this).getPushChannelId());
                // The response goes straight to the @UiThread handler, which saves the user or
                // shows the role dialog.
                onPushIdResult(userMethod.setPushPara(push));
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * Sends the same ID triple as pushUserPara but to the reset endpoint in urlSettings, and
     * reports to onResetPushResult with the user it was given.
     */
    @Background
    protected void resetPushPara(User user) {
        if (CCXUtil.isNetworkAvailable(this)) {
            userMethod.setRootUrl(urlSettings.get("Put_reset_push_id"));

            {
                long id = user.getID();
                PushPara push = new PushPara(id, PushManager_.getInstance_(this).getPushUserId(),
                        PushManager_.getInstance_(this).getPushChannelId());
                onResetPushResult(user, userMethod.resetPushPara(push));
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * Can be called from background methods since it is posted to the UI thread; it stops the
     * progress bar and shows the no-network toast.
     */
    @UiThread
    public void showNoNetwork() {
        progressBar.cancel();
        ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
    }

    /**
     * Final step of every successful path; needValidPhone is passed on to the next screen.
     */
    @UiThread
    protected void toMainScreen(boolean needValidPhone) {
        // Nothing happens once the activity is destroyed or when no user is set, so a late
        // callback cannot start a second screen.
        if (!isActivityIsDestroyed() && currentUser != null) {
            eventBus.post(CCXEvent.GeneralEvent.EVENT_ON_DEVICE_REGEISTER_SUCCESS);
            FunctionGuideManager_.getInstance_(this).sync();
            // Called with a hash of the user ID as text.
            n.Y(this, PasswordHasher.hash("" + currentUser.getID()), null);
            // New-tab users go to TabMainActivity_; others go to MainActivity_ for type "F" and to
            // TargetMainActivity_ for every other type.
            if (UserUtil.isNewTabUser()) {
                TabMainActivity_.getIntentBuilder(this).setNeedValidPhone(needValidPhone).start();
            } else {
                Intent intent = new Intent();
                intent.putExtra("needValidPhone", needValidPhone);
                intent.setClass(this, currentUser.getType().equals("F") ? MainActivity_.class : TargetMainActivity_.class);
                startActivity(intent);
            }
            progressBar.cancel();
            finish();
            logger.e("toMainScreen " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Fetches the user's alarms from the start (second argument 0) and always reports to
     * onAlarmsResult, which decides whether to continue.
     */
    @Background
    void loadAlarms(User currentUser) {
        userMethod.setRootUrl(urlSettings.get("Get_alarm"));
        Response<List<PostAlarm>> alarms = userMethod.getAlarms(currentUser.getID(), 0L);

        if (alarms == null) {
            onAlarmsResult(alarms, currentUser);
            return;
        }
        // Alarms are written to the local database only on Code 0, before the UI handler runs.
        if (alarms.Code == 0)
            AlarmManager.saveAlarmToDbFromServer(alarms.getData(), currentUser.getID());
        onAlarmsResult(alarms, currentUser);
    }

    /**
     * Relies on the root URL set by onAlarmsResult just before this call; the result goes to
     * onHomeAndTimeResult.
     */
    @Background
    void loadHomeAndTime(User currentUser) {
        Response<HomeAndTime> result = userMethod.getHomeAndTime(currentUser.getID());

        onHomeAndTimeResult(result, currentUser);
    }

    /**
     * First network step of both login and registration; isNeedLogin is passed through unchanged
     * to choose the next step.
     */
    @Background
    void fetchSystemSetting(boolean isNeedLogin) {
        RomUtils.RomBean romBean = RomUtils.getRom();
        userMethod.setRootUrl(SystemSettingManager.getSystemSettingUrl());
        // Sends channel, version code, current user ID, device ID and ROM version and name to the
        // system-setting endpoint.
        Response<Map<String, String>> result = userMethod.getSystemSetting(CCXUtil.getChannel(this),
                CCXUtil.getVersionCode(this), UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(this),
                romBean.getRomVersion(), romBean.getRomName());
        onSystemSettingResult(result, isNeedLogin);
    }
}
