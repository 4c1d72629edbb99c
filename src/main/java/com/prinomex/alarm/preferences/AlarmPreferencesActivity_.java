/*
 * Extends the alarm preferences screen by wiring in its dependencies, intent extras and views, and
 * by moving remote calls and their results onto the right threads. During onCreate it installs its
 * own view-change notifier, then reads the "alarm" and "targetId" extras and builds the error
 * handler and user service before the parent's onCreate runs. Each setContentView call then fires
 * onViewChanged, which binds the two wheel pickers and three text views and calls initAlarmForm.
 * Delete and save requests run the parent logic on a background executor, their results are posted
 * back to the UI thread, and IntentBuilder_ launches the screen from a fragment or a context.
 */
package com.prinomex.alarm.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.prinomex.R;
import com.prinomex.alarm.Alarm;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.Response;
import com.prinomex.bean.RestAlarm;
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

public final class AlarmPreferencesActivity_ extends AlarmPreferencesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Only listeners registered while this notifier was the current one receive notifyViewChanged;
     * here that is the activity itself.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AlarmPreferencesActivity_() {
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Runs while onViewChangedNotifier_ is current, so the listener registration attaches this
     * activity to it; it also runs before super.onCreate, so the parent sees alarm, alarmId and
     * both services already set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        injectExtras_();
        userService = new UserMethod_(this);
    }

    /**
     * A missing key leaves the field at its previous value, so a bundle with only "alarm" keeps
     * any earlier alarmId.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("alarm")) {
                alarm = (com.prinomex.alarm.Alarm)extras_.getSerializable("alarm");
            }
            if (extras_.containsKey("targetId")) {
                alarmId = extras_.getLong("targetId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras lets a replacement intent update alarm and alarmId without
        // recreating the activity.
        injectExtras_();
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
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, and the restore on the later line
        // keeps other registrations from attaching to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore; the overridden setContentView notifies onViewChangedNotifier_,
        // which triggers onViewChanged.
        setContentView(R.layout.alarm_preferences);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null for an id absent from the layout; initAlarmForm runs only after
        // all five fields are assigned.
        hourPicker = ((WheelPicker) hasViews.internalFindViewById(R.id.main_wheel_left));
        minutePicker = ((WheelPicker) hasViews.internalFindViewById(R.id.main_wheel_right));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.content));
        repeatView = ((TextView) hasViews.internalFindViewById(R.id.repeatContent));
        toneView = ((TextView) hasViews.internalFindViewById(R.id.alarmContent));
        initAlarmForm();
    }

    @Override
    protected void deleteAlarmRemote(final Alarm alarm) {
        // The parent's delete logic runs off the main thread, and its result reaches
        // onDeleteResult, which hops back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlarmPreferencesActivity_.super.deleteAlarmRemote(alarm);
                } catch (Throwable e) {
                    // Errors thrown by the parent are passed to the default uncaught-exception
                    // handler, so they surface there rather than silently ending the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onDeleteResult(final Response<Object> response, final Alarm alarm) {
        // Posting with zero delay lets the parent result handler touch views even when called from
        // the background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmPreferencesActivity_.super.onDeleteResult(response, alarm);
            }

        }
        , 0L);
    }

    @Override
    protected void saveAlarmRemote(final PostAlarm postAlarm) {
        // Same pattern as the delete path: the network save happens off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlarmPreferencesActivity_.super.saveAlarmRemote(postAlarm);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void onSaveResult(final Response<RestAlarm> response) {
        // Keeps onSaveResult on the UI thread whichever thread delivers the response.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlarmPreferencesActivity_.super.onSaveResult(response);
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlarmPreferencesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlarmPreferencesActivity_.class);
        }

        /**
         * Chooses the launcher in order: support fragment, then platform fragment, then an
         * Activity context, then a plain context; the last uses startActivity, so requestCode is
         * ignored and no result returns.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type fails with ClassCastException where the result is
        // used.
        return ((T) findViewById(id));
    }

    /**
     * Holds at most one bean per class; putBean with an existing class replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class.
        return ((T) beanMap.get(beanClass));
    }

}
