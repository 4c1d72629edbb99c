/*
 * Subclass of MyCouponActivity that creates its error handler and rest client, binds its two
 * views, and runs loadCoupons on a background thread and handleResult on the UI thread. onCreate
 * makes this instance's notifier current around init_ and super.onCreate, then inflates the
 * layout. The setContentView overloads notify onViewChanged, which binds listView and emptyView
 * and calls setupViews, which starts the first load. No extras are read, and IntentBuilder_ has no
 * extra setters.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.CouponResult;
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

public final class MyCouponActivity_ extends MyCouponActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Gets view-change calls only for listeners registered while it is current, which is during
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both are created before super.onCreate, so loadCoupons can use them as soon as
        // setupViews starts it.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    void handleResult(final Response<CouponResult> response) {
        // Posted with an empty id and zero delay. The background thread returns at once, and the
        // parent body runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MyCouponActivity_.super.handleResult(response);
            }

        }, 0L);
    }

    @Override
    void loadCoupons() {
        // Each call queues a separate task with an empty id and serial and no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MyCouponActivity_.super.loadCoupons();
                } catch (Throwable throwable) {
                    // Failures in the request go to the default uncaught-exception handler rather
                    // than being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This must come before init_, whose static registration goes to whichever notifier is
        // current. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating triggers onViewChanged, so the views are bound and setupViews runs here.
        setContentView(com.prinomex.R.layout.activity_my_coupons);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list is looked up by R.id.listView, the id the parent's bare @ViewById on the field
        // listView points to.
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        emptyView = (TextView) hasViews.internalFindViewById(R.id.empty);
        // Runs only after both views are assigned. A later setContentView call binds them again
        // and reruns setupViews, which cancels the notification and loads again.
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
            super(context, com.prinomex.ui.MyCouponActivity_.class);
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
