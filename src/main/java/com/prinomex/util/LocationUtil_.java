package com.prinomex.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationUtil_ extends LocationUtil {

    private Context context_;
    private static LocationUtil_ instance_;

    private LocationUtil_(Context context) {
        context_ = context;
    }

    public static LocationUtil_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LocationUtil_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        userMethod = new UserMethod_(context_);
    }

    @Override
    public void toggleSubmit(final BDLocation bdLocation) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LocationUtil_.super.toggleSubmit(bdLocation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
