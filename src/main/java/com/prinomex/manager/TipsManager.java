package com.prinomex.manager;

import android.content.Context;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.bean.Tips;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.LinkedHashMap;
import java.util.Random;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The tips under the splash image: a rich tip of the day from the server, or one of the short tips
 * fetched with the settings and kept in the cache (the first value of a random entry).
 */
@EBean
public class TipsManager extends BaseBusinessManager {

    private static final String CACHE_KEY = "SPLASH_TIPS";
    private static Tips cachedTips;

    @RootContext
    Context context;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @AfterInject
    void initRestErrorHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    @Override
    Context getActivity() {
        return context;
    }

    @Background
    public void getRichTips(IDataCallBack<Tips> callback) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_splash_rich_tips"));
        handleResponse(callback, userMethod.getSplashRichTips(UserUtil.getCurrentUserID()), true);
    }

    @Background
    public void updateTip() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_splash_tips"));
        Response<Tips> response = userMethod.getSplashTips(UserUtil.getCurrentUserID(), CCXUtil.getVersionCode(context));
        if (response != null && response.Code == 0 && response.Data != null) {
            cachedTips = response.Data;
            CacheUtil.saveDataToCache(context, CACHE_KEY, response.Data);
        }
    }

    public String getTip() {
        if (cachedTips == null) {
            Object cache = CacheUtil.getDataFromCache(context, CACHE_KEY);
            cachedTips = cache instanceof Tips ? (Tips) cache : null;
        }
        if (cachedTips == null || cachedTips.Tips == null || cachedTips.Tips.isEmpty()) {
            return context.getString(R.string.app_name);
        }
        LinkedHashMap<String, String> tip = cachedTips.Tips.get(new Random().nextInt(cachedTips.Tips.size()));
        return tip.isEmpty() ? context.getString(R.string.app_name) : tip.values().iterator().next();
    }

    public static void clearTipsCache() {
        cachedTips = null;
        CacheUtil.saveDataToCache(CCXApplication.getInstance(), CACHE_KEY, "");
    }
}
