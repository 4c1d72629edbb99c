/*
 * Provides one lazily created ProvinceManager instance tied to the application context, clearing
 * the view-change notifier while it is built and restoring it afterwards; initComponents adds
 * nothing further.
 */
package com.prinomex.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProvinceManager_ extends ProvinceManager {
    private static ProvinceManager_ instance;

    public static ProvinceManager_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ProvinceManager_(context.getApplicationContext());
            instance.initComponents();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private ProvinceManager_(Context context) {
    }

    private void initComponents() {
    }
}
