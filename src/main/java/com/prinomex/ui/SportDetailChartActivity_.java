/*
 * Subclass of SportDetailChartActivity that fills in its error handler, report adapter and REST
 * client, and runs its annotated methods on the right threads. onCreate points the shared
 * OnViewChangedNotifier at this instance's notifier during injection and the parent's onCreate,
 * then restores it and sets the layout. Setting the layout fires onViewChanged, which binds
 * refreshView and listView and then calls setupViews. loadReport runs the parent's request on the
 * background executor, and showReport posts the parent's handler to the UI thread, so the
 * fetch-then-display chain always crosses threads in that order.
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
import com.prinomex.bean.FitnessReport;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.ManagedFitnessReportAdapter;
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

public final class SportDetailChartActivity_
    extends SportDetailChartActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives this activity's registration from injectBeans_, and every setContentView overload
     * notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Map used by getBean and putBean, one bean per class key.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();

    public SportDetailChartActivity_() {
        super();
    }

    /**
     * Registration must happen while onCreate's notifier swap is active, so the listener is
     * attached to onViewChangedNotifier_.
     */
    private void injectBeans_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);//注册onViewChanged监听回调
        getBeans_();
        initIntentBuilderVariables(this);
    }

    private void getBeans_() {
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        // The adapter comes from ManagedFitnessReportAdapter.create with this activity and null,
        // not from the FitnessReportAdapter type the field declares.
        reportAdapter = ManagedFitnessReportAdapter.create(this, null);
    }

    private void initIntentBuilderVariables(SportDetailChartActivity instance) {
        // The REST client is built here, so setupViews can set its error handler right after view
        // binding.
        userService = new UserMethod_ (instance);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; null when nothing was stored for the class.
        return (T) beanMap_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    /**
     * Used by SportPieChartActivity's openDetail, for example intent(this).start().
     */
    public static SportDetailChartActivity_ .IntentBuilder_ intent(Context context) {
        return new SportDetailChartActivity_ .IntentBuilder_(context);
    }

    @Override
    void showReport(final Response<FitnessReport> response) {
        // Moves the parent's showReport onto the UI thread with zero delay, because it updates
        // views and the adapter.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SportDetailChartActivity_.super.showReport(response);
            }
        }
        , 0);
    }

    @Override
    void loadReport() {
        // Network fetch runs off the UI thread. A Throwable is routed to the default uncaught
        // exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SportDetailChartActivity_.super.loadReport();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so registrations made during injection and the
        // parent's onCreate go to it. The previous notifier is restored straight afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectBeans_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout is set only after the parent's onCreate. The override then notifies
        // onViewChangedNotifier_, which triggers view binding and setupViews.
        setContentView(R.layout.activity_sport_detail_chart);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the parent installs the layout, so lookups in onViewChanged can find the
        // views.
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
        // Both fields must be set before setupViews, which uses them at once. A missing id would
        // leave them null.
        refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh_sports));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        setupViews();
    }

    @Override
    public<T extends View>T internalFindViewById(int id) {
        // Unchecked cast to the type the caller expects.
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SportDetailChartActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SportDetailChartActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context. Only
            // the last two forward lastOptions.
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
                        // Without an Activity there is no caller to return a result to, so
                        // requestCode is not used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
