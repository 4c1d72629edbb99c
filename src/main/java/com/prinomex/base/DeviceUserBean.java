/*
 * Runs the device-user account calls against the REST server and passes each result back to the
 * activity that owns the bean. Each request first points the shared userMethod at an endpoint URL
 * looked up by key and sets the error handler. It then calls the server and hands the response to
 * AppIntroActivity or GuideActivity callbacks. Registration chains into submitting push
 * identifiers and, when a push channel id is known, into relogin, which rewrites the local user,
 * target and monitor tables from the server's copy. getUserAccessState compares the stored user
 * type with the caller's type.
 */
package com.prinomex.base;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.bean.PushPara;
import com.prinomex.bean.Response;
import com.prinomex.dao.Monitor;
import com.prinomex.dao.Target;
import com.prinomex.dao.User;
import com.prinomex.manager.PushManager_;
import com.prinomex.manager.RequestManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.push.PushDispatcher;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.AppIntroActivity;
import com.prinomex.ui.GuideActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class DeviceUserBean extends LoggingBase {

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @RestService
    UserMethod userMethod;


    @RootContext
    Context context;

    //=====================[get static ccxuser info or method]=========================//

    public static String getAndroidId(Context context) {
        // Reads the Android ID through the Settings content resolver; the context is used only to
        // get that resolver.
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        return androidId;
    }

    public static String getMacAddress(Context context) {
        // Ignores the context and returns the address held in Constants.
        return Constants.macAddress;
    }

    @AfterInject
    void initRequestManager() {
        RequestManager.getInstance();
    }

    //====================[重新登录方法(combine:查询Server_User && 更新User)]=====================//
    private void relogin(final long pushId, final boolean restartProcess) {
        // 登录自动为用户静默提交baiduId
        PushManager_.getInstance_(CCXApplication.getInstance()).verifyPushIdIsSubmit();

        // The rest client is shared across endpoints, so its root URL must be set before every
        // call. registerDeviceUser relies on this, because the client is still pointed at the push
        // endpoint when it calls relogin.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_log_in"));

        log.e("relogin");

        userMethod.setRestErrorHandler(restErrorHandler);

        final CCXApplication ccxApplication = CCXApplication.getInstance();

        Response<User> response = userMethod.login(pushId);
        // Only a response Code of 0 updates the local store. The AppIntroActivity callback below
        // still runs in every case.
        if (response != null && response.Code == 0) {
            User ccxUser = response.getData();

            // If the server sends an empty icon, the current local user's icon is kept. Otherwise
            // the user gets a random string from "0" through "11", produced by nextInt(12).
            if (TextUtils.isEmpty(ccxUser.getIcon())) {
                if (UserUtil.getCurrentUser() != null && !TextUtils.isEmpty(UserUtil.getCurrentUser().getIcon())) {
                    ccxUser.setIcon(UserUtil.getCurrentUser().getIcon());
                } else
                    ccxUser.setIcon("" + new Random().nextInt(12));
            }
            ccxApplication.getDaoSession().getUserDao().insertOrReplace(ccxUser);

            // Both tables are cleared before the server lists are inserted, so the local rows end
            // up matching the server's lists exactly. A null or empty list leaves its table empty.
            ccxApplication.getDaoSession().getTargetDao().deleteAll();
            ccxApplication.getDaoSession().getMonitorDao().deleteAll();

            List<Target> targets = ccxUser.getTarget();
            List<Monitor> monitors = ccxUser.getMonitor();

            if (targets != null && !targets.isEmpty()) {
                // Each child has its user set before the batch insert, so the stored rows link to
                // this user.
                for (Target target : targets) {
                    target.setUser(ccxUser);
                }
                ccxApplication.getDaoSession().getTargetDao().insertInTx(targets);
            }

            if (monitors != null && !monitors.isEmpty()) {
                for (Monitor monitor : monitors) {
                    monitor.setUser(ccxUser);
                }
                ccxApplication.getDaoSession().getMonitorDao().insertInTx(monitors);
            }
        }
        // This runs whether or not login succeeded. restartProcess is passed through unchanged.
        if (context instanceof AppIntroActivity && CCXUtil.isValidContext(context))
            ((AppIntroActivity) context).onCurrentUserLoaded(restartProcess);
    }

    @Background
    public void deleteDeviceUser(final long userId) {
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Delete_device_user"));
        Response<Map<String, Object>> result = userMethod.deleteDevice(CCXUtil.getDeviceId(CCXApplication.getInstance()), userId);

        // The cast assumes the bean's root context is an AppIntroActivity. The callback fires only
        // if that activity is still valid.
        AppIntroActivity activity = (AppIntroActivity) context;
        if (CCXUtil.isValidContext(activity))
            activity.onResetResult(result);
    }

    @Background
    public void loginInBackground(final long userId) {
        // The userId given here becomes relogin's pushId argument, which is sent to the login
        // call.
        relogin(userId, false);
    }

    @Background
    public void registerDeviceUser(String type, String telephone) {
        Response response = null;
        userMethod.setRestErrorHandler(restErrorHandler);

        String channel = CCXUtil.getChannel(context);
        Map<String, String> register = new HashMap<>();

        // The temp-activation path is taken only for type "T" on the "old" channel when the
        // OLD_USER_HAS_LOGINED preference is empty, and it sends just the device id and the given
        // telephone. Every other case creates a device user, using the telephone read from the
        // device rather than the parameter.
        if ("T".equals(type) && channel.toLowerCase().equals("old") && TextUtils.isEmpty(CCXUtil.getPara("OLD_USER_HAS_LOGINED", context))) {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_activate_temp"));
            register.put("User_id", CCXUtil.getDeviceId(context));
            register.put("Phone_no", telephone);

            response = userMethod.activateTemp(register);

        } else {

            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_device_user"));
            register.put("User_id", CCXUtil.getDeviceId(context));
            register.put("Type", type);
            register.put("Phone_no", CCXUtil.getTelephone(context));
            register.put("Source", CCXUtil.getChannel(context));
            register.put("imei", CCXUtil.getImei(context));
            register.put("mac", getMacAddress(context));
            register.put("androidid", getAndroidId(context));

            response = userMethod.createDeviceUser(register);

            // When the server flags Extra_award as "X", that flag is stored under a key suffixed
            // with the returned ID; for example, ID 42 gives the key "EXTRA_AWARD42".
            if (response != null && response.Data != null && ((Map) response.Data).containsKey("Extra_award") && ((Map) response.Data).get("Extra_award").toString().equals("X")) {
                CCXUtil.savePara(context, "EXTRA_AWARD" + PushDispatcher.toLong(((Map) response.getData()).get("ID")), "X");
            }
        }

        // The push identifiers can only be registered if the response data contains an ID. Without
        // one, the push step and relogin are both skipped.
        if (response != null && response.getData() != null && ((Map) response.getData()).get("ID") != null) {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_push_id"));

            long pushId = PushDispatcher.toLong(((Map) response.getData()).get("ID"));
            long baiduId = PushManager_.getInstance_(CCXApplication.getInstance()).getPushChannelId();
            Response setPushParaResponse = userMethod.setPushPara(new PushPara(pushId, PushManager_.getInstance_(CCXApplication.getInstance()).getPushUserId(), baiduId));
            // A relogin with restart happens only when the push submit succeeds and the push
            // channel id is non-zero. A successful submit with a zero channel id records the
            // temporary flag instead.
            if (setPushParaResponse != null && setPushParaResponse.Code == 0 && baiduId != 0) {
                CCXUtil.savePara(context, "BAIDU_ID_IS_SUBMIT_SUCCESS", "yes");
                relogin(pushId, true);
            } else if (setPushParaResponse != null && setPushParaResponse.Code == 0) {
                CCXUtil.savePara(context, "BAIDU_TEMP_ID_IS_SUBMIT_SUCCESS", "yes");
            }
        }

        // The result goes to whichever of GuideActivity or AppIntroActivity hosts the bean; any
        // other activity gets no callback.
        BaseActivity activity = (BaseActivity) context;
        if (activity instanceof GuideActivity)
            ((GuideActivity) activity).onRegisterResponse(response, telephone);
        else if (activity instanceof AppIntroActivity)
            ((AppIntroActivity) activity).onRegisterResult(response, telephone);
    }

    @Background
    public void queryDeviceUser(final String telephone) {

        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_device_user"));

        // Sends the device id, telephone, IMEI, MAC address and Android ID in a single check call.
        Response<Map<String, Object>> result = userMethod.checkDeviceUser(CCXUtil.getDeviceId(CCXApplication.getInstance()), telephone, CCXUtil.getImei(context), getMacAddress(context), getAndroidId(context));

        AppIntroActivity activity = (AppIntroActivity) context;
        if (CCXUtil.isValidContext(activity))
            activity.onCheckResult(result, telephone);
    }


    /**
     * 据当前访问立场返回当前用户的身份状态
     *
     * @param type 当前访问立场
     * @return 用户的身份属性, 数字为0代表未登录--LOGOUT, 数字为1代表身份一致--CONSISTENT, 数字为2代表身份不一致--DIFFERENT
     */
    public int getUserAccessState(int type) {

        // Example: a stored user of type "T" checked with type 1 gives 1, and checked with type 0
        // gives 2. If there is no stored user, the result is 0.
        User user = UserUtil.getCurrentUser();
        if (user == null)
            return 0;
        if (user.getType().equals("T") && type == 1)
            return 1;
        if (user.getType().equals("F") && type == 0)
            return 1;
        return 2;
    }


}
