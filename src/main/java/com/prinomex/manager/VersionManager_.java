/*
 * Holds the one VersionManager instance, created on the first getInstance_ call with the
 * view-change notifier cleared during creation and restored after; it needs no injected
 * dependencies.
 */
package com.prinomex.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VersionManager_ extends VersionManager {

    private static VersionManager_ instance;

    private VersionManager_(Context context) {
    }

    public static VersionManager_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new VersionManager_(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
    }

}
