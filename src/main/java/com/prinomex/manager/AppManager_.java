package com.prinomex.manager;

import android.content.Context;
import com.prinomex.ccxinterface.HandlerInterface;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;

public final class AppManager_
    extends AppManager
{

    private Context context_;
    private Object rootFragment_;

    private AppManager_(Context context) {
        context_ = context;
        init_();
    }

    private AppManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static AppManager_ getInstance_(Context context) {
        return new AppManager_(context);
    }

    public static AppManager_ getInstance_(Context context, Object rootFragment) {
        return new AppManager_(context, rootFragment);
    }

    private void init_() {
        context = context_;
        userMethod = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        initRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void toggleSubmitApps() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AppManager_.super.toggleSubmitApps();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void initAppName(final HandlerInterface handler) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AppManager_.super.initAppName(handler);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
