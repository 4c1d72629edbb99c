/*
 * Holds one lazily created UrgentTimeoutHandler for the whole process and calls initHandler before
 * returning it, so startTimeout finds a handler.
 */
package com.prinomex.service;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UrgentTimeoutHandlerSingleton extends UrgentTimeoutHandler {

    private static UrgentTimeoutHandlerSingleton instance_;

    public static UrgentTimeoutHandlerSingleton getInstance(Context context) {
        if (instance_ == null) {
            // The view-change notifier is cleared while the instance is built and restored
            // afterwards; the Context passed in is not kept.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UrgentTimeoutHandlerSingleton(context.getApplicationContext());
            instance_.initOnCreate();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private UrgentTimeoutHandlerSingleton(Context context) {
    }

    private void initOnCreate() {
        initHandler();
    }
}
