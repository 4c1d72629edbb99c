package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.prinomex.bean.WelcomeNewUserResp;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;

public final class WelcomeNewUserManager_
    extends WelcomeNewUserManager
{

    private Context context_;
    private Object rootFragment_;

    private WelcomeNewUserManager_(Context context) {
        context_ = context;
        init_();
    }

    private WelcomeNewUserManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static WelcomeNewUserManager_ getInstance_(Context context) {
        return new WelcomeNewUserManager_(context);
    }

    public static WelcomeNewUserManager_ getInstance_(Context context, Object rootFragment) {
        return new WelcomeNewUserManager_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("WelcomeNewUserManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext Activity won't be populated");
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
    public void request(final IDataCallBack<WelcomeNewUserResp> callback, final String gender, final long newId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WelcomeNewUserManager_.super.request(callback, gender, newId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
