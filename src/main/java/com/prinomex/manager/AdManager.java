package com.prinomex.manager;

import android.content.Context;

import com.prinomex.CCXApplication;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ADStatus;
import com.prinomex.bean.CSJADError;
import com.prinomex.bean.InitAds;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Reports the app's ads to the server: shows ("X") and clicks ("C") by channel and site, load
 * errors, and the ads a page got.
 */
@EBean
public class AdManager {

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @AfterInject
    void initRestErrorHandler() {
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    /**
     * Push "L": the page named by the title (a ListAdManager page) loads its ads.
     */
    public static void loadAd(String title, Context context) {
        BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : CCXApplication.getInstance().getCurrentContext();
        if (activity != null) {
            new ListAdManager(activity, title).loadAd(null);
        }
    }

    public void submitStatus(String status, String channel, String site) {
        submitStatus(status, channel, site, "");
    }

    @Background
    public void submitStatus(String status, String channel, String site, String title) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_ad_status"));
        userMethod.postAdStatus(new ADStatus(UserUtil.getCurrentUserID(), status, site, channel, title));
    }

    @Background
    public void submitCSJADError(String code, String message, String site, String adId) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_ad_error"));
        userMethod.postCSJAdError(new CSJADError(UserUtil.getCurrentUserID(), site, message, adId, code));
    }

    @Background
    public void submitInitAds(InitAds initAds) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_init_ads"));
        userMethod.postInitAds(initAds);
    }
}
