/*
 * Keeps a single ReadTimeManager per process, built lazily around the application Context, with
 * its XYQManager injected on first use.
 */
package com.prinomex.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReadTimeManager_
        extends ReadTimeManager {

    private Context context;

    private Object extraArg;

    private static ReadTimeManager_ instance_;

    private ReadTimeManager_(Context context) {
        this.context = context;
    }

    public static ReadTimeManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the instance is built and then restored, so building
            // it does not disturb view injection already under way.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ReadTimeManager_(context.getApplicationContext());
            instance_.injectXyqManager();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void injectXyqManager() {
        xyqManager = XYQManager_.getInstance_(context, extraArg);
    }

}
