package com.prinomex.manager;

import android.content.Context;
import com.prinomex.ccxinterface.SignCallback;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;

public final class SignManager_
    extends SignManager
{

    private Context context_;
    private Object rootFragment_;

    private SignManager_(Context context) {
        context_ = context;
        init_();
    }

    private SignManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SignManager_ getInstance_(Context context) {
        return new SignManager_(context);
    }

    public static SignManager_ getInstance_(Context context, Object rootFragment) {
        return new SignManager_(context, rootFragment);
    }

    private void init_() {
        userMethod = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        initRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void toggleUpdateSign(final SignCallback callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SignManager_.super.toggleUpdateSign(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
