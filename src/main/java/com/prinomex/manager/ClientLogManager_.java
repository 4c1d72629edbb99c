package com.prinomex.manager;

import android.content.Context;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;

public final class ClientLogManager_
    extends ClientLogManager
{

    private Context context_;
    private Object rootFragment_;

    private ClientLogManager_(Context context) {
        context_ = context;
        init_();
    }

    private ClientLogManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ClientLogManager_ getInstance_(Context context) {
        return new ClientLogManager_(context);
    }

    public static ClientLogManager_ getInstance_(Context context, Object rootFragment) {
        return new ClientLogManager_(context, rootFragment);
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
    void submitLogs() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "client_log") {

            @Override
            public void execute() {
                try {
                    ClientLogManager_.super.submitLogs();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
