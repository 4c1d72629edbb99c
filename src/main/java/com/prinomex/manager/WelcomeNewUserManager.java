package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;

import com.prinomex.bean.TypeBean;
import com.prinomex.bean.WelcomeNewUserResp;
import com.prinomex.bean.WelcomeTab;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The welcome wall of new users, by gender.
 */
@EBean
public class WelcomeNewUserManager extends BaseBusinessManager {

    @RootContext
    Activity activity;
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
        return activity;
    }

    /**
     * newId 0 loads the wall; another id loads only that user.
     */
    @Background
    public void request(IDataCallBack<WelcomeNewUserResp> callback, String gender, long newId) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_welcome_users"));
        handleResponse(callback, userMethod.getWelcomeUser(UserUtil.getCurrentUserID(), gender, newId), true);
    }

    /**
     * The rows of the wall: the gender tabs (the adapter's header), the tips row, then the users.
     */
    public List<Object> getUIData(WelcomeNewUserResp resp, int sexViewId) {
        List<Object> list = new ArrayList<>();
        WelcomeTab tab = new WelcomeTab();
        tab.currentSelectId = sexViewId;
        list.add(tab);
        TypeBean tips = new TypeBean();
        tips.Type = "1";
        list.add(tips);
        if (resp != null && resp.Welcome_list != null) {
            list.addAll(resp.Welcome_list);
        }
        return list;
    }
}
