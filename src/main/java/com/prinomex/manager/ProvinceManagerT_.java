/*
 * Keeps one lazily created ProvinceManagerT_ built from the application context. getInstance_ sets
 * the OnViewChangedNotifier to null while it constructs the instance and runs init_, then restores
 * the previous notifier.
 */
package com.prinomex.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProvinceManagerT_
    extends ProvinceManagerT
{

    private static ProvinceManagerT_ instance_;

    private ProvinceManagerT_(Context context) {
    }

    public static ProvinceManagerT_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ProvinceManagerT_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
