/*
 * Subclass that supplies what AlarmActivity's annotations ask for. Before super.onCreate it
 * injects the rest client and error handler and registers itself for view-change events.
 * setContentView then fires onViewChanged, which calls initViews2. loadAlarms and deleteAlarm run
 * their parent code on BackgroundExecutor, and onAlarmsLoaded and onDeleteResult are handed to
 * UiThreadExecutor, so results reach the views on the UI thread. IntentBuilder_ builds intents
 * that target this class.
 */
package com.prinomex.alarm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.Response;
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

public final class AlarmActivity_ extends AlarmActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by each of the three setContentView overloads, so initViews2 runs again on every
     * content-view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is installed so that registerOnViewChangedListener in init_
        // attaches to it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. It triggers onViewChanged and so initViews2, by
        // which point both injected fields are set.
        setContentView(R.layout.alarm_activity);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so loadAlarms, which initViews2 starts, already has its
        // client and error handler.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userMethod = new UserMethod_(this);
    }

    @Override
    protected void onDeleteResult(final Response<Object> serverResponse, final Alarm alarm) {
        // The parent's handler touches the progress bar and the list, so it runs as a UI-thread
        // task with no delay and no task id.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AlarmActivity_.super.onDeleteResult(serverResponse, alarm);
            }
        }, 0L);
    }

    @Override
    protected void onAlarmsLoaded(final Response<List<PostAlarm>> serverResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AlarmActivity_.super.onAlarmsLoaded(serverResponse);
            }
        }, 0L);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever putBean stored; an unregistered class gives null.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews2();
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

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    protected void loadAlarms() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Any Throwable from the network or database work goes to the default
                    // uncaught-exception handler instead of vanishing on the executor thread.
                    AlarmActivity_.super.loadAlarms();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void deleteAlarm(final Alarm alarm) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Same wrapping as loadAlarms; the parent then posts onDeleteResult back to
                    // the UI thread.
                    AlarmActivity_.super.deleteAlarm(alarm);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Starts this activity for a result from the first available starter: support fragment, then
     * framework fragment, then an Activity context. Otherwise it calls plain startActivity, where
     * the request code has no effect.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlarmActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, AlarmActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned in every branch, wrapping the context rather than whichever fragment
            // started the activity.
            return new PostActivityStarter(context);
        }

    }

}
