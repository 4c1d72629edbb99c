/*
 * A subclass of HealthStatusActivity that fills its injected fields, binds its views and moves its
 * background and UI-thread methods onto the right threads. onCreate sets up the REST client, the
 * error handler and the manager, then sets the layout. setContentView notifies onViewChanged,
 * which looks up the views, wires the submit click and calls setupPage. loadKeywordsInBackground,
 * showItems and showNetworkError are overridden to run the parent's body on a worker thread or on
 * the UI thread. IntentBuilder_ builds intents that open this class.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.IntStringBean;
import com.prinomex.manager.HealthStatusManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HealthStatusActivity_ extends HealthStatusActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners for this instance. Every setContentView variant notifies it, so the
     * views are rebound after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * A per-instance bean store keyed by class, read and written through getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current. onCreate has just swapped that to this
        // instance's own notifier, so onViewChanged is called for this activity's layout.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        healthStatusManager = HealthStatusManager_.getInstance_(this, null);
        userService = new UserMethod_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_ so that registration lands on onViewChangedNotifier_.
        // The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout here triggers onViewChanged. The views, the click listener and
        // setupPage therefore all run at this point, after the fields from init_ are ready.
        setContentView(R.layout.activity_health_status);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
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
    public void onViewChanged(HasViews hasViews) {
        // Any of these can be null if the layout lacks the id. The click listener is only attached
        // when the button was found.
        itemContainer = hasViews.internalFindViewById(R.id.container);
        submitButton = hasViews.internalFindViewById(R.id.submit);
        otherInput = hasViews.internalFindViewById(R.id.other);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitFeedback();
                }
            });
        }
        // Runs the page setup each time the views change, so it comes after every view field has
        // been assigned.
        setupPage();
    }

    @Override
    void showItems(final List<IntStringBean> items) {
        {
            // Hands the parent's body to the UI thread with no delay. Callers on the worker
            // thread, such as loadKeywordsInBackground, can therefore call it directly.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    HealthStatusActivity_.super.showItems(items);
                }
            }, 0);
        }
    }

    @Override
    public void showNetworkError() {
        {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    HealthStatusActivity_.super.showNetworkError();
                }
            }, 0);
        }
    }

    @Override
    void loadKeywordsInBackground() {
        // Runs the network load on a background executor. Any throwable is passed to the default
        // uncaught exception handler rather than being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HealthStatusActivity_.super.loadKeywordsInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static HealthStatusActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new HealthStatusActivity_.IntentBuilder_(context);
    }

    /**
     * Builds an Intent that targets this class, with no extras of its own.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<HealthStatusActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HealthStatusActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order is support fragment, then platform fragment, then activity. Any other
            // context falls back to a plain startActivity, where no result comes back.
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
