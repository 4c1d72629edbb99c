/*
 * Lazily builds one CrashHandler subclass tied to the application context and fills its injected
 * rest fields by hand instead of through annotation processing. appContext serves only to build
 * those services, so registerHandler is still needed to set the context used for crash reports.
 */
package com.prinomex.system;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CrashHandlerSingleton extends CrashHandler {

    private static CrashHandlerSingleton instance;

    private Context appContext;

    private Object restHolder;

    public static CrashHandlerSingleton getInstance(Context context) {
        if (instance == null) {
            // The view-change notifier is cleared during construction and the previous one
            // restored afterwards, so building the services does not register with whatever
            // notifier was active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new CrashHandlerSingleton(context.getApplicationContext());
            instance.initServices();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private CrashHandlerSingleton(Context context) {
        appContext = context;
    }

    private void initServices() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(appContext, restHolder);
        userRestService = new UserMethod_(appContext);
    }

}
