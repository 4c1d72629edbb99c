/*
 * Subclass of MyAFListActivity that supplies its rest client, error handler and views, and moves
 * loadOrders and handleResult onto the right threads. onCreate makes this instance's notifier
 * current and runs init_, which creates the error handler and UserMethod_ and reads the "orderId"
 * extra. It then calls super.onCreate and inflates the layout. Each setContentView overload
 * notifies onViewChanged, which binds listView and emptyView and calls setupViews. loadOrders runs
 * the parent body on a background executor. The parent's call to handleResult lands in the
 * override here, which posts the parent body to the UI thread.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.AFListResult;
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

public final class MyAFListActivity_ extends MyAFListActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, so it already exists when setupViews attaches it to
        // userMethod.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readExtras();
        userMethod = new UserMethod_(this);
    }

    private void readExtras() {
        // Without extras or without the "orderId" key, orderId keeps its default 0, which the
        // parent's title bar handles as the no-order case.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("orderId")) {
                orderId = bundle.getLong("orderId");
            }
        }
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void handleResult(final Response<AFListResult> result) {
        // Posted with an empty id and zero delay. The calling background thread returns at once,
        // and the parent body runs when the main thread is free.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MyAFListActivity_.super.handleResult(result);
            }

        }, 0L);
    }

    @Override
    public void loadOrders() {
        // Each call queues a separate task with an empty id and serial and no delay, so several
        // events can start several loads.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MyAFListActivity_.super.loadOrders();
                } catch (Throwable throwable) {
                    // Any throwable from the request or from the parent body goes to the default
                    // uncaught-exception handler instead of being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This must come before init_, whose static registration goes to whichever notifier is
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        // Restoring the previous notifier keeps listeners registered later from attaching to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating triggers onViewChanged, so setupViews and its first load run here, after
        // super.onCreate.
        setContentView(com.prinomex.R.layout.activity_af_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.listview);
        emptyView = hasViews.internalFindViewById(R.id.empty);
        // setupViews runs only once both views are bound. Any later setContentView call binds them
        // again and reruns it, including another load.
        setupViews();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // orderId follows the new intent, but nothing here starts a reload.
        readExtras();
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams p) {
        super.setContentView(v, p);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, com.prinomex.ui.MyAFListActivity_.class);
        }

        public IntentBuilder_ withOrderId(long orderId) {
            // Stored under the same key that readExtras reads.
            return super.extra("orderId", orderId);
        }

        @Override
        public PostActivityStarter startForResult(int i) {
            androidx.fragment.app.Fragment supportFragment = fragmentSupport_;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, i);
            } else {
                Fragment frameworkFragment = fragment;
                if (frameworkFragment != null) {
                    frameworkFragment.startActivityForResult(intent, i, lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }

}
