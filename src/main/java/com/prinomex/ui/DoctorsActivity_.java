/*
 * Subclass of DoctorsActivity that fills its fields from the launching intent, binds its views
 * once the layout is set, runs doctor loading on a background thread and hands the result back to
 * the UI thread. onCreate makes this activity's own notifier current and runs init_, which
 * registers the listener, creates the error handler and user service and reads the extras. It then
 * calls the parent onCreate, restores the previous notifier and sets the layout. That
 * setContentView call fires onViewChanged, which looks up the list, empty and refresh views and
 * then calls initData.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Doctors;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.widget.PullToRefreshView;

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

public final class DoctorsActivity_
    extends DoctorsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as listener during init_ and is fired by every setContentView
     * overload below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity storage for BeanHolder lookups, keyed by class; getBean returns null for a
     * class that was never passed to putBean.
     */
    private final Map<Class<?> , Object> beanMap = new HashMap();

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, so that the registration on
     * the next line attaches this activity to it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readIntentExtras();
        userService = new UserMethod_(this);
    }

    /**
     * Copies the clinicId and currentPoint extras into the parent's fields; a missing key or a
     * missing extras bundle leaves the field as it was rather than resetting it.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("clinicId")) {
                clinicId = ((int) extras_.getInt("clinicId"));
            }
            if (extras_.containsKey("currentPoint")) {
                currentPoint = ((int) extras_.getInt("currentPoint"));
            }
        }
    }

    /**
     * Posts the parent's handling of the response to the UI thread with zero delay, so it can
     * touch views even when it is called from the loadDoctors background task.
     */
    @Override
    public void onDoctorsLoaded(final Response<Doctors> resp) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DoctorsActivity_.super.onDoctorsLoaded(resp);
            }
        }
        , 0);
    }

    /**
     * Runs the parent's loadDoctors on an executor thread; any Throwable is passed to the default
     * uncaught exception handler instead of being lost inside the executor.
     */
    @Override
    public void loadDoctors() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DoctorsActivity_.super.loadDoctors();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beanMap.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back before setContentView keeps later registrations from
        // attaching to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_doctors);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        emptyView = hasViews.internalFindViewById(R.id.refreshBg);
        refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        initData();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Replacing the intent re-reads the extras, so clinicId and currentPoint take the new intent's
     * values when those keys are present.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoctorsActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorsActivity_.class);
        }

        /**
         * Starts from the support fragment, else the platform fragment, else the activity context.
         * The support fragment path passes no options bundle, and a non-activity context can only
         * start the activity, so the request code is dropped there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            PostActivityStarter res = new PostActivityStarter(context);
            return res;
        }

    }

}
