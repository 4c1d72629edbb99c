/*
 * Singleton subclass that supplies FunctionGuideManager's collaborators and runs sync on a
 * background executor. getInstance_ builds one instance on the application context, fills
 * restErrorHandler and userMethod, and returns that same object on every later call. The sync
 * override queues the parent body as a task, so callers return at once.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FunctionGuideManager_ extends FunctionGuideManager {
    private Context context;

    private Object rootScope;

    private FunctionGuideManager_(Context context) {
        this.context = context;
    }

    private void injectFields() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context, rootScope);
        userMethod = new UserMethod_(context);
    }

    private static FunctionGuideManager_ instance;

    public static FunctionGuideManager_ getInstance_(Context context) {
        if (instance == null) {
            // The current notifier is cleared while fields are injected and restored afterwards,
            // so building the singleton never registers with whatever view notifier is active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, so the long-lived singleton holds no Activity.
            instance = new FunctionGuideManager_(context.getApplicationContext());
            instance.injectFields();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    @Override
    public void sync() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0,
                "") {
            @Override
            public void execute() {
                try {
                    FunctionGuideManager_.super.sync();
                } catch (Throwable e) {
                    // A throwable from the parent sync on the worker thread goes to the default
                    // uncaught exception handler instead of being swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
