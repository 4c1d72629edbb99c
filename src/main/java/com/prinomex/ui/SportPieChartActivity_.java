/*
 * Subclass of SportPieChartActivity that supplies its error handler and REST client, binds its
 * views and routes its methods onto the right threads. onCreate points the shared
 * OnViewChangedNotifier at this instance's notifier while it injects and runs the parent's
 * onCreate, then restores it and sets the layout. Setting the layout fires onViewChanged, which
 * binds the chart, texts and button, attaches the click handler, and then calls setupViews.
 * loadChart runs the parent's request on the background executor, and onChartLoaded posts the
 * parent's handler to the UI thread, so the progress bar is shown, data fetched and then the chart
 * drawn in that order.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.PieChartResponse;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.widget.piechart.PieChart;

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

public final class SportPieChartActivity_
    extends SportPieChartActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects this activity's registration from injectBeans_. It is notified by each
     * setContentView overload once a layout is installed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class so that a later put replaces an
     * earlier one.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();

    public SportPieChartActivity_() {
        super();
    }

    /**
     * Runs inside onCreate's notifier swap, so the listener is added to onViewChangedNotifier_
     * rather than to whatever notifier was current before.
     */
    private void injectBeans_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);//注册onViewChanged监听回调
        getBeans_();
        initIntentBuilderVariables(this);
    }

    private void getBeans_() {
        // Only the error handler is obtained here. The REST client is built separately in
        // initIntentBuilderVariables.
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
    }

    private void initIntentBuilderVariables(SportPieChartActivity instance) {
        // A new REST client per call, with the activity as its context.
        userService = new UserMethod_ (instance);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null for a class with no stored bean.
        return (T) beanMap_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    /**
     * openDetail in the detail pairing uses the same builder pattern, for example
     * intent(this).start().
     */
    public static SportPieChartActivity_ .IntentBuilder_ intent(Context context) {
        return new SportPieChartActivity_ .IntentBuilder_(context);
    }

    @Override
    void onChartLoaded(final Response<PieChartResponse> response) {
        // Posts the parent's handler to the UI thread with zero delay, since it cancels the
        // progress bar and updates views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SportPieChartActivity_.super.onChartLoaded(response);
            }
        }
        , 0);
    }

    @Override
    void loadChart() {
        // The request runs on the background executor. A Throwable is passed to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SportPieChartActivity_.super.loadChart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for injection and the parent's onCreate, then puts the
        // old one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectBeans_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore still triggers onViewChanged, because the override
        // notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_sport_pie_chart);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has set the layout, so the lookups in onViewChanged
        // succeed.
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
    public void onViewChanged(HasViews hasViews) {
        // Binds all four view fields before setupViews runs, because setupViews resizes pieChart
        // at once.
        pieChart = ((PieChart) hasViews.internalFindViewById(R.id.pieChat));
        tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        historyView = ((TextView) hasViews.internalFindViewById(R.id.history));
        detailButton = ((Button) hasViews.internalFindViewById(R.id.detail));
        // The click listener is attached only if the layout actually has the detail button.
        if (detailButton!= null) {
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SportPieChartActivity_.this.openDetail();
                }
            }
            );
        }
        // Runs last, so setupViews sees every bound view and the injected REST client and error
        // handler.
        setupViews();
    }

    @Override
    public<T extends View>T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected view type.
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SportPieChartActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SportPieChartActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then the context.
            // lastOptions is not passed on the support-fragment path.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context) instanceof Activity) {
                        Activity activity = ((Activity)(context));
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context can only start the screen, so requestCode has no
                        // effect on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
