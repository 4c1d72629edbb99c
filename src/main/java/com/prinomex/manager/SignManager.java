package com.prinomex.manager;

import com.prinomex.bean.Response;
import com.prinomex.bean.SignResult;
import com.prinomex.ccxinterface.SignCallback;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The upload signatures (image and video) the server issues for the file store; they are fetched
 * again when older than an hour.
 */
@EBean
public class SignManager {

    private static final long SIGN_LIFETIME = 3600000L;
    private static String imageSign, videoSign;
    private static long signTime;

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @AfterInject
    void initRestErrorHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    /**
     * The callback (may be null) gets the signatures on this background thread; after a failed
     * fetch it gets the last ones known, or null.
     */
    @Background
    public void toggleUpdateSign(SignCallback callback) {
        if (imageSign == null || System.currentTimeMillis() - signTime >= SIGN_LIFETIME) {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_upload_sign"));
            Response<SignResult> response = userMethod.getSign(UserUtil.getCurrentUserID());
            if (response != null && response.Code == 0 && response.Data != null) {
                imageSign = response.Data.Sign;
                videoSign = response.Data.Sign_video;
                signTime = System.currentTimeMillis();
            }
        }
        if (callback != null) {
            callback.onSign(imageSign, videoSign);
        }
    }
}
