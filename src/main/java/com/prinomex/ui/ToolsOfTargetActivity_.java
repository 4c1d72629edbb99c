/*
 * Extends ToolsOfTargetActivity for AndroidAnnotations. It creates the error handler and the REST
 * client, binds listView once the layout is set, calls setUp, and moves loadTools onto a
 * background executor. onCreate makes this instance's notifier current only while init_ and the
 * base onCreate run, then sets the layout, which fires onViewChanged. setUp calls loadTools on
 * this instance, so the call reaches the override here and the request leaves the main thread.
 * IntentBuilder_ starts the activity from a Context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToolsOfTargetActivity_
    extends ToolsOfTargetActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Class-keyed bean store. putBean replaces an earlier entry for the same class, and getBean
     * returns null for a class never stored.
     */
    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after the base onCreate, so this instance's notifier
        // is current only while init_ registers on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so setUp runs only after init_ has filled
        // restErrorHandler and userMethod, which loadTools needs.
        setContentView(R.layout.activity_tools_of_target);
    }

    /**
     * Registers this activity on the notifier made current in onCreate and creates the two
     * dependencies loadTools uses.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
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

    public static ToolsOfTargetActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ToolsOfTargetActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView must be bound before setUp sets its adapter and click listener.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        setUp();
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign to any View subtype; a mismatch throws at the
        // caller's assignment.
        return ((T)(this).findViewById(id));
    }

    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ToolsOfTargetActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment appFragment;

        public IntentBuilder_(Context context) {
            super(context, ToolsOfTargetActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order: support fragment, then platform fragment, then an Activity context.
            // Otherwise the intent is started plainly, and requestCode has no effect.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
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

    /**
     * Overrides the base loadTools so the call from setUp returns at once. The base body, network
     * request included, runs on a BackgroundExecutor thread with zero delay.
     */
    @Override
    void loadTools() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ToolsOfTargetActivity_.super.loadTools();
                } catch (final Throwable e) {
                    // A failure in the base body goes to the default uncaught-exception handler
                    // instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
