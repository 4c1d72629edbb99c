/*
 * Subclass of AppNoticeSettingActivity that supplies its rest client and error handler, binds its
 * three switch views and moves work between threads. onCreate injects the fields before the parent
 * onCreate, then sets the layout, which fires onViewChanged to bind the switches and call
 * afterViews. loadSettings and saveSettings are queued on the background executor, while
 * onLoadResult and onSaveResult are posted to the main thread. This lets the parent's background
 * methods call their result handlers directly.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.OfSettingRequest;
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
public final class AppNoticeSettingActivity_
    extends AppNoticeSettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier that the setContentView overloads use to deliver onViewChanged to this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Runs before the parent onCreate, so userMethod and restErrorHandler are already set when
     * afterViews links them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    @Override
    void onSaveResult(Response<Object> response, boolean appDisplayNotify, OfSettingRequest setting) {
        // Posted to the main thread because the handler dismisses the progress dialog, shows
        // toasts and may finish the activity.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppNoticeSettingActivity_.super.onSaveResult(response, appDisplayNotify, setting);
            }
        }, 0L);
    }

    @Override
    void onLoadResult(Response<OfSettingRequest> response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppNoticeSettingActivity_.super.onLoadResult(response);
            }
        }, 0L);
    }

    @Override
    void loadSettings() {
        // Queued with no delay. An exception from the request is handed to the default uncaught
        // handler rather than being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppNoticeSettingActivity_.super.loadSettings();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void saveSettings() {
        // Returns at once, so the progress display shown before the call stays up until
        // onSaveResult dismisses it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppNoticeSettingActivity_.super.saveSettings();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class never stored, and casts the stored value without checking.
        return (T) beans_.get(key);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the layout has no view with the given id.
        return findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and the parent onCreate. setContentView comes
        // last, so afterViews runs once the parent onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_app_notice_setting);
    }

    public void setContentView(int layoutResID) {
        // Each overload notifies after setting content. Setting content again rebinds the switches
        // and runs afterViews again, which starts another load.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        displayNotifySwitch = hasViews.internalFindViewById(R.id.displayNotifySwitch);
        commentDetailSortSwitch = hasViews.internalFindViewById(R.id.comment_detail_sort);
        shortMsgDisableSwitch = hasViews.internalFindViewById(R.id.short_mg_disable);
        // Runs after all three fields are set. An id missing from the layout leaves its field
        // null.
        afterViews();
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // A later put for the same class replaces the earlier bean.
        beans_.put(key, value);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppNoticeSettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context. A
            // non-Activity context uses startActivity, where the request code is dropped and no
            // result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }
            else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
                else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    }
                    else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
