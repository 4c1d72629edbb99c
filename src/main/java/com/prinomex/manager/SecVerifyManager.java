package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.PhoneBind;
import com.prinomex.bean.UserInfo;
import com.prinomex.dao.User;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Binding the user's phone number in one tap (MobTech SecVerify): the operator's proof of the SIM's
 * number goes to the server, which binds it (code 204: the number belongs to another user).
 */
@EBean
public class SecVerifyManager extends BaseBusinessManager {

    /**
     * Whether the last preVerify found a phone ready for one-tap binding.
     */
    public static boolean preVerifySucceeded = false;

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

    public void preVerify() {
        SecVerify.preVerify(new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                preVerifySucceeded = true;
            }

            @Override
            public void onFailure(VerifyException e) {
                preVerifySucceeded = false;
            }
        });
    }

    public void verify(Activity activity, final IDataCallBack<VerifyResult> callback) {
        SecVerify.verify(new OperationCallback<VerifyResult>() {
            @Override
            public void onComplete(VerifyResult data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                callback.onError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * The user's phone as the server already knows it (for this device).
     */
    @Background
    public void getPhoneNo(Activity activity, IDataCallBack<UserInfo> callback) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_bind_phone"));
        notifyResponse(callback, userMethod.getBindPhoneInfo(UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(activity)));
    }

    @Background
    public void postBind(Activity activity, IDataCallBack<UserInfo> callback, VerifyResult verifyResult) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_bind_phone"));
        notifyResponse(callback, userMethod.postBindPhone(new PhoneBind(verifyResult)));
    }

    /**
     * Binds and tells the user how it went; the bound number is kept on the stored user.
     */
    public void postBindPhone(final BaseActivity activity, VerifyResult verifyResult) {
        activity.showProgressDialog();
        postBind(activity, new IDataCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                activity.dismissProgressDialog();
                if (userInfo == null) {
                    showBindPhoneErrorTips(activity, 999);
                    return;
                }
                activity.showTipsToastLong("绑定成功！欢迎加入中老年人的大家庭");
                User user = UserUtil.getCurrentUser();
                user.setPhone_no(userInfo.Phone_no);
                user.update();
            }

            @Override
            public void onError(int code, String message) {
                activity.dismissProgressDialog();
                if (code == 204 || TextUtils.isEmpty(message)) {
                    showBindPhoneErrorTips(activity, code);
                } else {
                    activity.showWarnToastLong(message);
                }
            }
        }, verifyResult);
    }

    public void showBindPhoneErrorTips(Activity activity, int code) {
        new CCXDialog(activity, null, R.drawable.icon_text_known, code == 204
                ? "手机号已经被其他用户使用，您可以在维护个人信息的时候重新填写手机号"
                : "很抱歉取号失败！您可以在未来手动维护个人信息哦。", true).show();
    }
}
