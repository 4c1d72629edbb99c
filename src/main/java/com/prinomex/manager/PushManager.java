/*
 * Keeps the current user's push registration in sync with the server. Channel and user IDs come
 * from stored parameters, and the user ID falls back to a TEMP-prefixed device ID.
 * verifyPushIdIsSubmit checks two stored success flags to decide whether to call submitPushPara,
 * which posts the IDs and records the flag that matches the outcome. The submitting field, shared
 * by every caller of the singleton, stops a second submission from starting while one is in
 * flight.
 */
package com.prinomex.manager;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.PushPara;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean(scope = EBean.Scope.Singleton)
public class PushManager {

    private CCXApplication application;
    private boolean submitting = false;

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler errorHandler;


    /**
     * True when no USER_ID is stored, because getPushUserId then returns the TEMP-prefixed device
     * ID.
     */
    private boolean isTempUserId() {
        return getPushUserId().startsWith("TEMP");
    }

    /**
     * Starts the Baidu push service with the configured API key; with no key nothing starts, and
     * any error is only printed.
     */
    public static void verifyPushIsStart() {
        try {
            if (TextUtils.isEmpty(SystemSettingManager.getPushApiKey())) {
                return;
            }
            com.baidu.android.pushservice.PushManager.startWork(CCXApplication.getInstance(),
                    0,
                    SystemSettingManager.getPushApiKey());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取push channel id
     */
    public long getPushChannelId() {
        String channelId = CCXUtil.getPara("CHANNEL_ID", application);
        // An empty or missing CHANNEL_ID yields 0, which submitPushPara treats as a temporary
        // registration.
        return TextUtils.isEmpty(channelId) ? 0 : Long.valueOf(channelId);
    }

    /**
     * 获取push user id，没有时使用以设备ID生成的临时ID
     */
    public String getPushUserId() {
        String userId = CCXUtil.getPara("USER_ID", application);
        return TextUtils.isEmpty(userId) ? ("TEMP" + CCXUtil.getDeviceId(application)) : userId;
    }

    public  boolean hasSubmitPushId(){
        return "yes".equals(CCXUtil.getPara("BAIDU_ID_IS_SUBMIT_SUCCESS",application));
    }

    public boolean hasSubmitTempPushId(){
        return "yes".equals(CCXUtil.getPara("BAIDU_TEMP_ID_IS_SUBMIT_SUCCESS",application));
    }
    /**
     * 初始化push 相关
     */
    @AfterInject
    public void init() {
        // init must run after userMethod and errorHandler are injected, because it attaches the
        // handler to the REST client.
        application = CCXApplication.getInstance();
        userMethod.setRestErrorHandler(errorHandler);
    }

    @Background
    public void submitPushPara() {

        try {
            String url = SystemSettingManager.getUrlByKey("Put_push_id");
            // 没有提交地址或者没有用户时不提交给后台
            if (!TextUtils.isEmpty(url) && UserUtil.getCurrentUser() != null) {
                if (!CCXUtil.isNetworkAvailable(CCXApplication.getInstance())) {
                    return;
                }
                // Set only after the URL, user and network checks pass, so none of those early
                // returns leaves it stuck at true.
                submitting = true;
                userMethod.setRootUrl(url);
                errorHandler.isBackGroundRequest = true;
                long channelId = getPushChannelId();
                Response response = userMethod.setPushPara(new PushPara(UserUtil.getCurrentUserID(), getPushUserId()
                        , channelId));
                // Success with a real channel ID sets the final flag; success with channel ID 0
                // sets only the temporary flag, which suppresses resubmission just while the user
                // ID is still the temporary one.
                if (response != null && response.Code == 0 && channelId != 0) {
                    //提交成功
                    CCXUtil.savePara(application, "BAIDU_ID_IS_SUBMIT_SUCCESS", "yes");
                } else if (response != null && response.Code == 0) {
                    CCXUtil.savePara(application, "BAIDU_TEMP_ID_IS_SUBMIT_SUCCESS", "yes");
                }
                submitting = false;
            }

        } catch (Exception e) {
            submitting = false;
        }
    }

    /**
     * 验证是否已经提交百度ID
     */
    public void verifyPushIdIsSubmit() {
        // Example: with no stored USER_ID and the temporary flag set, nothing is sent; once a
        // USER_ID is stored, isTempUserId turns false and submission repeats until the final flag
        // is set.
        if (UserUtil.getCurrentUser() != null && (!hasSubmitPushId() && !(isTempUserId() && hasSubmitTempPushId()))) {
            if (submitting) return;
            submitPushPara();
        }
    }


}
