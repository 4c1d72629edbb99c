/*
 * Extends MyOrderListActivity to inject its beans and views and to move its work between threads.
 * onCreate installs this instance's notifier, init_ creates the error handler, wallet manager,
 * paid-goods manager and REST client, and setContentView then triggers onViewChanged, which binds
 * the views and calls setupViews. loadOrderList and deleteOrder run their parent bodies on the
 * background executor. The two result callbacks post their parent bodies to the UI thread, so a
 * request made off the main thread delivers its reply on it. The nested builder opens this
 * activity from a Context or a support Fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.OrderListBean;
import com.prinomex.bean.OrderResult;
import com.prinomex.bean.Response;
import com.prinomex.manager.GoodsPaidManager_;
import com.prinomex.manager.WalletManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.CurtainView;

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

@SuppressWarnings("ALL")
public final class MyOrderListActivity_
    extends MyOrderListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object> ();

    /**
     * Runs before super.onCreate, so every injected field is set before any parent lifecycle code
     * uses it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        walletManager = WalletManager_.getInstance_(this, null);
        goodsPaidManager = GoodsPaidManager_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beanMap_ .get(beanClass));
    }

    public static MyOrderListActivity_ .IntentBuilder_ intent(Context context) {
        return new MyOrderListActivity_ .IntentBuilder_(context);
    }

    public static MyOrderListActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MyOrderListActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the registration in init_ target this instance; the previous
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_order_list);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // The layout ids differ from the field names: listview, tips and empty feed orderListView,
        // tipsView and emptyView.
        orderListView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        curtainView = ((CurtainView) hasViews.internalFindViewById(R.id.curtainView));
        tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        // setupViews needs the views bound above, and it also starts the first load.
        setupViews();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap_ .put(beanClass, bean);
    }

    @Override
    public void onDeleteOrderResult(final Response<Object> result, final OrderListBean order) {
        // Posts with delay 0 and an empty id, so the parent body, which touches views, runs on the
        // UI thread whatever thread called it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyOrderListActivity_.super.onDeleteOrderResult(result, order);
            }

        }
        , 0);
    }

    @Override
    public void onOrderListResult(final Response<OrderResult> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyOrderListActivity_.super.onOrderListResult(result);
            }

        }
        , 0);
    }

    @Override
    void deleteOrder(final OrderListBean order) {
        // The parent body and its blocking request run on a background thread. Its call to
        // onDeleteOrderResult reaches the override above and is posted back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyOrderListActivity_.super.deleteOrder(order);
                } catch (Throwable e) {
                    // Any Throwable from the request is passed to the default uncaught-exception
                    // handler rather than being dropped silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadOrderList() {
        // Calls from setupViews, onNewIntent, onRestart and the payment event all pass through
        // here, so each reload runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyOrderListActivity_.super.loadOrderList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyOrderListActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, MyOrderListActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * launches through the fragment and the result returns to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyOrderListActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first; an Activity context goes through
            // ActivityCompat, and any other context gets a plain start with no result.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
            return new PostActivityStarter(context);
        }

    }

}
