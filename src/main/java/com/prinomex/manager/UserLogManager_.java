/*
 * Singleton subclass of UserLogManager that supplies the REST client and error handler and moves
 * the three background operations onto BackgroundExecutor. Each overridden method queues a task
 * that calls the parent method and hands any Throwable to the default uncaught exception handler,
 * so callers return at once and get no result.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.bean.RadioFavorRequest;
import com.prinomex.bean.UserLogs;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserLogManager_ extends UserLogManager {


    private Context appContext;
    private Object viewHolder;
    private static UserLogManager_ instance;

    private UserLogManager_(Context context) {
        appContext = context;
    }

    /**
     * Creates the instance on first call, bound to the application context so no screen is held;
     * the view-change notifier is cleared during injection and restored afterwards.
     */
    public static UserLogManager_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new UserLogManager_(context.getApplicationContext());
            instance.injectDependencies();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void injectDependencies() {
        // Dependencies are set before getInstance_ returns, so the parent's methods can use
        // userMethod and errorHandler.
        errorHandler = CCXRestErrorHandler_.getInstance_(appContext, viewHolder);
        userMethod = new UserMethod_(appContext);
    }

    @Override
    void postUserLog(final UserLogs body) {
        // Queued with zero delay; the parent method runs on the executor's thread instead of the
        // caller's.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserLogManager_.super.postUserLog(body);
                } catch (Throwable e) {
                    // Errors from the parent method go to the default handler rather than back to
                    // the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void postFMLog(final RadioFavorRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserLogManager_.super.postFMLog(request);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void submitClickAlipay() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserLogManager_.super.submitClickAlipay();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
