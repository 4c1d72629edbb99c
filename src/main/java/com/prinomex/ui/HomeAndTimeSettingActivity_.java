/*
 * A subclass of HomeAndTimeSettingActivity that injects its REST client and error handler, reads
 * targetId from the launching Intent, binds views and moves the annotated methods onto the proper
 * threads. onCreate installs this instance's view notifier around init_ and the parent's onCreate.
 * The layout the parent sets there therefore fires onViewChanged here, which finds the views,
 * attaches the two time click listeners and calls initSettingPage. The load and save methods run
 * their parent bodies on a background executor, and their result handlers run on the UI thread.
 * IntentBuilder_ adds the targetId extra and starts the page.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class HomeAndTimeSettingActivity_ extends HomeAndTimeSettingActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        // Registers onto the notifier currently installed, which onCreate has just made this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        // targetId is read before super.onCreate, so it is ready when the layout set there
        // triggers initSettingPage and the load.
        loadTargetIdFromIntent();
        userService = new UserMethod_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No setContentView follows here. The parent's onCreate sets its chosen layout while this
        // notifier is installed, and that triggers onViewChanged.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null when the chosen layout lacks an id. The listeners below are only set
        // on views that were found.
        startTimeView = hasViews.internalFindViewById(R.id.startTime);
        addressInfoView = hasViews.internalFindViewById(R.id.address_info);
        functionTipsView = hasViews.internalFindViewById(R.id.function_tips);
        actionTipsView = hasViews.internalFindViewById(R.id.action_tips);
        timeSettingView = hasViews.internalFindViewById(R.id.time_setting);
        startTimeLabel = hasViews.internalFindViewById(R.id.startTime_lable);
        endTimeLabel = hasViews.internalFindViewById(R.id.endTime_lable);
        homeAddressSettingView = hasViews.internalFindViewById(R.id.home_address_setting);
        endTimeView = hasViews.internalFindViewById(R.id.endTime);
        tips0View = hasViews.internalFindViewById(R.id.tips0);
        tips1View = hasViews.internalFindViewById(R.id.tips1);
        if (startTimeView != null) {
            startTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickStartTime();
                }
            });
        }
        if (endTimeView != null) {
            endTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickEndTime();
                }
            });
        }
        // Called after all fields are bound, because it reads and resizes these views.
        initSettingPage();
    }

    @Override
    void onTargetSettingLoaded(final Response<HomeAndTime> response) {
        {
            // Posts the parent's handler to the UI thread, so the background load can hand its
            // response over directly.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    HomeAndTimeSettingActivity_.super.onTargetSettingLoaded(response);
                }
            }, 0);
        }
    }

    @Override
    public <T> void onSaveResult(final Response<Object> response, final boolean isHomeAddresSaving) {
        {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    HomeAndTimeSettingActivity_.super.onSaveResult(response, isHomeAddresSaving);
                }
            }, 0);
        }
    }

    @Override
    void loadTargetSettingInBackground() {
        // Runs the load off the UI thread. Any throwable goes to the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeAndTimeSettingActivity_.super.loadTargetSettingInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void saveTargetSettingInBackground(final boolean isHomeAddresSaving) {
        // The flag is captured as final, so the worker thread sees the value the caller passed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HomeAndTimeSettingActivity_.super.saveTargetSettingInBackground(isHomeAddresSaving);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A new Intent replaces targetId when it carries one, so later loads and saves aim at the
     * latest target.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        loadTargetIdFromIntent();
    }

    /**
     * Missing extras or a missing key leave targetId unchanged, which is 0 on first creation.
     */
    private void loadTargetIdFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("targetId")) {
                targetId = ((long)(long) extras_.getLong("targetId"));
            }
        }
    }

    public static HomeAndTimeSettingActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new HomeAndTimeSettingActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HomeAndTimeSettingActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeAndTimeSettingActivity_.class);
        }

        /**
         * Stores the id under the key "targetId", the same key loadTargetIdFromIntent reads.
         */
        public HomeAndTimeSettingActivity_.IntentBuilder_ setTargetId(long targetId) {
            return super.extra("targetId", targetId);
        }

        /**
         * Launcher order is support fragment, then platform fragment, then activity. A
         * non-activity context falls back to startActivity, so no result is delivered.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent,
                                requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
