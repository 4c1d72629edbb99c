/*
 * Supplies the single PushManager instance, built lazily from the application context with the
 * view-change notifier cleared during construction, and runs submitPushPara on a background
 * executor.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PushManager_ extends PushManager {
    private Context context;
    private Object host;
    private static PushManager_ instance;

    public static PushManager_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new PushManager_(context.getApplicationContext());
            instance.initBeans();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private PushManager_(Context context) {
        this.context = context;
    }

    /**
     * The error handler and REST client must be assigned before init runs, because init attaches
     * one to the other.
     */
    private void initBeans() {
        this.errorHandler = CCXRestErrorHandler_.getInstance_(context, host);
        this.userMethod = new UserMethod_(context);
        this.init();
    }

    @Override
    public void submitPushPara() {
        // Returns at once; the inherited submission runs on the executor, and any throwable goes
        // to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PushManager_.super.submitPushPara();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
