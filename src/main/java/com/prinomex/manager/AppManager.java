package com.prinomex.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;

import com.prinomex.bean.App;
import com.prinomex.bean.AppRequest;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.HandlerInterface;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Uploads the names of the user's installed (non-system) apps once; the recommendation screens
 * wait for that upload before asking for their list.
 */
@EBean
public class AppManager {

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

    public boolean hasSubmit() {
        return !TextUtils.isEmpty(CCXUtil.getPara("HAS_SUBMIT_APPS", context));
    }

    @Background
    public void toggleSubmitApps() {
        if (!hasSubmit()) {
            submitApps();
        }
    }

    /**
     * Uploads the app list, then calls the handler on this background thread, whatever the result.
     */
    @Background
    public void initAppName(HandlerInterface handler) {
        submitApps();
        handler.obtainMsg(Message.obtain());
    }

    void submitApps() {
        String url = SystemSettingManager.getUrlByKey("Post_app_list");
        if (TextUtils.isEmpty(url) || UserUtil.getCurrentUserID() == 0) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        List<App> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(new App(String.valueOf(info.applicationInfo.loadLabel(pm)), info.packageName));
            }
        }
        userMethod.setRootUrl(url);
        Response<Object> response = userMethod.submitAppName(new AppRequest(UserUtil.getCurrentUserID(), apps));
        if (response != null && response.Code == 0) {
            CCXUtil.savePara(context, "HAS_SUBMIT_APPS", "X");
        }
    }
}
