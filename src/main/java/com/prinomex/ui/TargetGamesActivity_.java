/*
 * Subclass of TargetGamesActivity that binds gridView, runs initViews96 once the layout is set,
 * moves installGame onto a background thread and provides a builder for launching the screen.
 * onCreate swaps in this instance's view-change notifier, registers this as listener in init_,
 * runs the base onCreate, restores the previous notifier and then inflates activity_target_games.
 * That setContentView notifies onViewChanged, so gridView is assigned before initViews96 uses it.
 * The builder carries no extras, matching the base class, which reads none.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.PluginGameInfoExt;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TargetGamesActivity_ extends TargetGamesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage keyed by class: putBean replaces any earlier entry for that class, and
     * getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object> ();

    private void init_(Bundle savedInstanceState) {
        // onCreate has already swapped in onViewChangedNotifier_, so this registration targets
        // this activity's own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static TargetGamesActivity_.IntentBuilder_ getIntentBuilder(Context context) {
        return new TargetGamesActivity_.IntentBuilder_(context);
    }

    @Override
    void installGame(final PluginGameInfoExt pluginGameInfo) {
        // Each installGame call becomes a background task; installGame posts its toasts to the main
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    TargetGamesActivity_.super.installGame(pluginGameInfo);
                } catch (Throwable e) {
                    // An exception thrown on the worker thread is passed to the default
                    // uncaught-exception handler instead of disappearing with the background task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must come before init_ so the listener lands on this instance; the
        // previous notifier is restored once the base onCreate returns.
        OnViewChangedNotifier onViewChangedNotifierPreviousValue = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifierPreviousValue);
        // Inflating the layout here is what drives onViewChanged and with it initViews96; it works
        // after the restore because setContentView notifies the instance notifier.
        setContentView(R.layout.activity_target_games);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // gridView must be assigned before initViews96 runs, since that method sets the adapter
        // and click listener on it.
        gridView = ((GridView) hasViews.internalFindViewById(R.id.functionGridView));
        initViews96();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TargetGamesActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragment_;
        private Fragment fragment1_;

        public IntentBuilder_(Context context) {
            super(context, TargetGamesActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the first launcher available: support fragment, then platform fragment, then an
            // Activity context; a plain Context falls back to startActivity, which drops the
            // request code.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment1_!= null) {
                    fragment1_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
