package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.mob.secverify.datatype.VerifyResult;
import com.prinomex.bean.UserInfo;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;

public final class SecVerifyManager_
    extends SecVerifyManager
{

    private Context context_;
    private Object rootFragment_;

    private SecVerifyManager_(Context context) {
        context_ = context;
        init_();
    }

    private SecVerifyManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SecVerifyManager_ getInstance_(Context context) {
        return new SecVerifyManager_(context);
    }

    public static SecVerifyManager_ getInstance_(Context context, Object rootFragment) {
        return new SecVerifyManager_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("SecVerifyManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        userMethod = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        initRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getPhoneNo(final Activity activity, final IDataCallBack<UserInfo> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SecVerifyManager_.super.getPhoneNo(activity, callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postBind(final Activity activity, final IDataCallBack<UserInfo> callback, final VerifyResult verifyResult) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SecVerifyManager_.super.postBind(activity, callback, verifyResult);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
