/*
 * Holds the one shared UrgentTracker and wires its REST dependencies. getInstance builds it on
 * first use and keeps the application context rather than the caller's. uploadPosition runs the
 * parent's upload on BackgroundExecutor instead of the calling thread.
 */
package com.prinomex.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UrgentTrackerSingleton
    extends UrgentTracker {

    private Context appContext;
    /**
     * Created lazily by getInstance and then returned on every later call.
     */
    private static UrgentTrackerSingleton instance;

    private Object rootObject;

    private UrgentTrackerSingleton(Context context) {
        appContext = context;
    }

    /**
     * The current OnViewChangedNotifier is set to null while the instance and its dependencies are
     * built, then restored, so the caller's notifier is left as it was.
     */
    public static UrgentTrackerSingleton getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new UrgentTrackerSingleton(context.getApplicationContext());
            instance.initDependencies();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initDependencies() {
        errorHandler = CCXRestErrorHandler_.getInstance_(appContext, rootObject);
        userMethod = new UserMethod_(appContext);
    }

    /**
     * Queues the parent's upload with no delay; any throwable is handed to the default
     * uncaught-exception handler.
     */
    @Override
    public void uploadPosition(final long targetId, final BDLocation bdLocation) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UrgentTrackerSingleton.super.uploadPosition(targetId, bdLocation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
