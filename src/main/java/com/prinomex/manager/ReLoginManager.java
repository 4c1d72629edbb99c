/*
 * Decides whether the app should quietly log the saved user in again and, if so, runs a chain that
 * alternates between background and UI threads: fetch the system address list, store it, log in
 * against the URL it names, then rebuild the local user, target and monitor tables from the reply.
 * toggleRequest is the entry point, and the shared loginInProgress flag stops a second chain from
 * starting while one runs. Every network call first resets the root URL of the one shared
 * userRestClient, because that client serves several endpoints.
 */
package com.prinomex.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.LoggingBase;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.Response;
import com.prinomex.dao.Monitor;
import com.prinomex.dao.Target;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.DesCipher;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.RomUtils;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class ReLoginManager extends LoggingBase {

    @RootContext
    Context context;
    @RestService
    UserMethod userRestClient;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @Bean
    QuitAppActionManager quitAppActionManager;

    /**
     * Set true when requestSystemSetting starts and set back to false at each end of the chain: an
     * empty settings reply, no current user, login success or failure, and the home/time response.
     */
    private boolean loginInProgress = false;


    /**
     * 判断是否要重新登录，有以下几种情况：
     * 如果应用处于后台，无需登录
     * 如果没有网络，无需登录，有网络而且上次登陆的时间距离现在小于设定的阈值，无需登录，其他情况重新登陆
     *
     * @return 重新返回true
     */
    private boolean isReLoginNeeded() {
        log.d("开始验证是否需要登录");
        // 应用在后台，无需重新登录
        if (CCXUtil.isApplicationBroughtToBackground(context)) {
            log.d("程序已经压入后台，无需登录");
            return false;
        }
        // 无网络，无需重新登录
        if (!CCXUtil.isNetworkAvailable(context)) {
            log.d("当前没有网络，无需登录");
            return false;
        }
        // reLogin stores this as a millisecond string before it sends the login request, so a
        // failed attempt also starts the one-hour window.
        String lastReLoginTime = CCXUtil.getPara("LAST_RE_LOGIN_TIME", context);
        if (!TextUtils.isEmpty(lastReLoginTime)) {
            log.d("检查最后一次登录的时间和当前时间的间隔");
            // 如果最后一次登录的时间和现在的时间相差不到一个小时的话，无需重新登陆
            long timeInterval = System.currentTimeMillis() - Long.valueOf(lastReLoginTime);
            log.d("时间间隔为" + timeInterval);
            if (timeInterval >= 3600000L) {
                log.d("时间间隔已经超过设定的阈值，需要重新登录");
                return true;
            } else {
                log.d("时间间隔未超过设定的阈值，无需登录");
                return false;
            }
        }
        // No stored timestamp, as on the first run, means a login is needed.
        return true;
    }

    @UiThread
    protected void handleLoginError(Response<User> response) {
        if (response == null) return;
        // Any code other than 201 and 266 is ignored.
        switch (response.Code) {
            case 201:
                try {
                    ToastMaster.makeText(context, R.string.tips_to_login, Toast.LENGTH_LONG, 1);
                    // This method runs on the UI thread, so the Handler posts to the main looper;
                    // the 1.5 s delay lets the toast show before the app exits.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ExitAppManager.exitApp(false, context, false);
                        }
                    }, 1500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 266:
                ExceptionUtil.handleExceptionCode(response);
                break;
        }
    }

    @UiThread
    void saveMonitorSettings(Response<HomeAndTime> response, User user) {
        loginInProgress = false;
        // The flag is cleared above before any check, so a failed home/time request still ends the
        // chain.
        if (response == null || response.Code != 0 || response.getData() == null) {
            log.d("service，监护人时间和家庭响应请求发生异常");
            if (response != null)
                ExceptionUtil.handleExceptionCode(response);
            return;
        } else {
            // 如果还没有设置，就不保存时间
            if (TextUtils.isEmpty(response.getData().Sleep_end)) {
                log.d("service，没有设置被监护人信息！");
                return;
            }
            log.d("service，监护人时间和家庭响应请求结束");
            CCXUtil.savePara(context, "START_TIME", response.getData().Sleep_end);
            CCXUtil.savePara(context, "END_TIME", response.getData().Sleep_start);
            // Coordinates are concatenated with an empty string because savePara stores strings.
            CCXUtil.savePara(context, "HOME_POSITION_LAT", response.getData().Home_latitude + "");
            CCXUtil.savePara(context, "HOME_POSITION_LONG", response.getData().Home_longitude + "");
        }
    }

    @UiThread
    protected void onAlarmSettingsResponse(Response<List<PostAlarm>> response, User user, Map<String, String> map) {
        if (response != null && response.Code == 0) {
            log.d("service，请求闹钟设置响应完毕");
            String rootUrl;
            // A null map falls back to the stored setting for the same key, as reLogin does.
            if (map == null) {
                rootUrl = SystemSettingManager.getUrlByKey("Get_target_setting");
            } else {
                rootUrl = map.get("Get_target_setting");
            }
            // The root URL has to be reset here because the previous call on this shared client
            // may have pointed it elsewhere.
            userRestClient.setRootUrl(rootUrl);
            restErrorHandler.isBackGroundRequest = true;
            requestHomeAndTime(user);
        } else {
            log.d("service，请求闹钟设置异常");
            if (response != null) {
                ExceptionUtil.handleExceptionCode(response);
            }
        }
    }

    @UiThread
    void onSystemSettingResponse(Response<Map<String, String>> response) {
        // A null or empty address list ends the chain without logging in.
        if (response == null || response.getData() == null || response.getData().size() == 0) {
            loginInProgress = false;
        } else {
            // The settings are stored, then the same map goes straight to reLogin, which reads
            // Get_log_in from it instead of from the stored settings.
            SystemSettingManager.updateSystemSetting(response.getData());
            reLogin(response.getData());
        }
    }

    @AfterInject
    void setupRestErrorHandler() {
        // Attaches the error handler once after injection; reLogin and requestSystemSetting attach
        // it again before their own calls.
        userRestClient.setRestErrorHandler(restErrorHandler);
    }

    @Background
    void requestHomeAndTime(User user) {
        log.d("service，开始请求监护人时间和家庭位置设置");
        // A blocking call on the background thread; the result is passed to saveMonitorSettings,
        // which runs on the UI thread.
        Response<HomeAndTime> response = userRestClient.getHomeAndTime(user.getID());
        saveMonitorSettings(response, user);
    }

    @Background
    public void reLogin(Map<String, String> settingsMap) {
        log.d("service，开始登录");
        final User user = UserUtil.getCurrentUser();
        // With no current user there is nothing to log in, so the flag is cleared and the chain
        // stops.
        if (user == null) {
            loginInProgress = false;
            return;
        }
        String rootUrl;
        if (settingsMap == null) {
            rootUrl = SystemSettingManager.getUrlByKey("Get_log_in");
        } else {
            rootUrl = settingsMap.get("Get_log_in");
        }
        userRestClient.setRootUrl(rootUrl);
        restErrorHandler.isBackGroundRequest = true;
        log.e("relogin");
        userRestClient.setRestErrorHandler(restErrorHandler);
        CCXUtil.savePara(context, "LAST_RE_LOGIN_TIME", String.valueOf(System.currentTimeMillis()));
        // If decryption throws, the stack trace is printed and the login still goes ahead with the
        // empty default.
        String passwd = "";
        try {
            passwd = DesCipher.decrypt(user.getPassword(), "nozuodie");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Response<User> res;
        final CCXApplication application = CCXApplication.getInstance();
        // A user with filled-in info logs in by name and password; otherwise the stored ID alone
        // is sent.
        if (UserUtil.theUserInfoIsFilled()) {
            res = userRestClient.login(user.getName(), passwd);
        } else {
            res = userRestClient.login(user.getID());
        }
        if (res != null && res.Code == 0 && res.getData() != null) {
            // The local ID and the stored, still-encrypted password are kept and written onto the
            // returned user below, so the update overwrites the existing row rather than storing
            // the reply's values.
            final long uid = user.getID();
            final String pd = user.getPassword();
            final User loginedUser = res.getData();
            // A non-empty Unread marks a new notice; the flag is saved under a key of the user ID
            // plus a suffix, and the event is posted only when a notice exists.
            final boolean thisUserHasNewNotice = !TextUtils.isEmpty(loginedUser.getUnread());
            CCXUtil.savePara(context, loginedUser.getID() + "HAVE_A_NEW_NOTICE", thisUserHasNewNotice ? "yes" : "");
            if (thisUserHasNewNotice) {
                EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_NOTICE_TAG_CHANGED);
            }
            loginedUser.setID(uid);
            loginedUser.setPassword(pd);
            application.getDaoSession().getUserDao().update(loginedUser);
            // Both tables are emptied and then refilled from this reply, so afterwards they hold
            // only the server's current lists.
            application.getDaoSession().getTargetDao().deleteAll();
            application.getDaoSession().getMonitorDao().deleteAll();
            List<Target> targets = loginedUser.getTarget();
            List<Monitor> monitors = loginedUser.getMonitor();
            if (targets != null) {
                // Each row is linked to the logged-in user before insertion so it is stored
                // against that user.
                for (Target target : targets) {
                    target.setUser(loginedUser);
                }
            }
            if (monitors != null) {
                for (Monitor monitor : monitors) {
                    monitor.setUser(loginedUser);
                }
            }
            application.getDaoSession().getTargetDao().insertOrReplaceInTx(targets);
            application.getDaoSession().getMonitorDao().insertOrReplaceInTx(monitors);
            loginInProgress = false;
        } else {
            // Runs on the UI thread; a null response returns there without doing anything.
            handleLoginError(res);
            loginInProgress = false;
        }
    }

    @Background
    public void requestSystemSetting() {
        log.d("开始请求系统地址清单接口");
        loginInProgress = true;
        userRestClient.setRestErrorHandler(restErrorHandler);
        restErrorHandler.isBackGroundRequest = true;
        // This system-setting address is separate from the per-endpoint URLs that the returned map
        // supplies.
        userRestClient.setRootUrl(SystemSettingManager.getSystemSettingUrl());
        RomUtils.RomBean romBean = RomUtils.getRom();
        Response<Map<String, String>> res = null;
        // Sends the channel, version code, current user ID, device ID, and ROM version and name;
        // the reply maps endpoint keys such as Get_log_in to URLs.
        res = userRestClient.getSystemSetting(CCXUtil.getChannel(context), CCXUtil.getVersionCode(context)
                , UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(context), romBean.getRomVersion(), romBean.getRomName());
        // toggle request back action
        quitAppActionManager.toggleRequestBackAction(res);
        // A null or empty result clears the flag there; otherwise the login step follows.
        onSystemSettingResponse(res);
    }

    /**
     * The checks run on the calling thread, and only the request itself moves to the background.
     */
    public void toggleRequest() {
        if (isReLoginNeeded()) {
            if (!loginInProgress) {
                requestSystemSetting();
            }
        }
    }

}
