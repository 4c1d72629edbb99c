/*
 * Lazily creates one shared ArticleBgConfigManager_ from the application context, clearing the
 * view-change notifier during construction and restoring it afterwards. Later calls return the
 * same object.
 */
package com.prinomex.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleBgConfigManager_ extends ArticleBgConfigManager
{

    private static ArticleBgConfigManager_ instance_;

    private ArticleBgConfigManager_(Context context) {
    }

    private void initInjections() {
    }

    public static ArticleBgConfigManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ArticleBgConfigManager_(context.getApplicationContext());
            instance_.initInjections();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

}
