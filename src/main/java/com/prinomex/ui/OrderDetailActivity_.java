/*
 * Wires OrderDetailActivity up: beans, the REST client and intent extras are injected before
 * super.onCreate, and views are bound after setContentView, which then runs initPage. onCreate
 * installs this instance's own view notifier while init_ registers listeners, then restores the
 * previous one. The background-annotated methods are rerouted onto BackgroundExecutor and the
 * UI-thread ones onto UiThreadExecutor, each calling the superclass body. IntentBuilder_ builds
 * launch intents whose extra keys match those read by injectExtras_.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.OrderDetailGoodsListBean;
import com.prinomex.bean.OrderDetailResult;
import com.prinomex.bean.Response;
import com.prinomex.manager.GoodsPaidManager_;
import com.prinomex.manager.WalletManager_;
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

public final class OrderDetailActivity_
    extends OrderDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs BeanHolder. getBean returns null for any class that was never stored with putBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        walletManager = WalletManager_.getInstance_(this, null);
        goodsPaidManager = GoodsPaidManager_.getInstance_(this, null);
        injectExtras_();
        userMethod = new UserMethod_(this);
    }

    public static OrderDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new OrderDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: swap in the notifier, inject, run super.onCreate, restore the old
        // notifier, then set the layout. That last step fires onViewChanged and therefore
        // initPage.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any later call would rebind the views and run
        // initPage again.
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

    private void injectExtras_() {
        // Fields are overwritten only when their key is present, so a missing key keeps the
        // current value, initially 0 or null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getLong("orderId");
            }
            if (extras_.containsKey("Balance")) {
                Balance = extras_.getString("Balance");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever the activity's intent is replaced through this method.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in the layout, or the field is null when initPage uses it.
        recyclerView = hasViews.internalFindViewById(R.id.listview);
        btn1 = hasViews.internalFindViewById(R.id.btn1);
        btn2 = hasViews.internalFindViewById(R.id.btn2);
        bottom = hasViews.internalFindViewById(R.id.bottom);
        initPage();
    }

    @Override
    public void onDeleteOrderResult(final Response<Object> result) {
        // Runs the superclass body on the main thread with no delay, so the background callers can
        // hand over results directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderDetailActivity_.super.onDeleteOrderResult(result);
            }
        }, 0L);
    }

    @Override
    void onReceiveConfirmResult(final Response<Object> response, final OrderDetailGoodsListBean goods) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderDetailActivity_.super.onReceiveConfirmResult(response, goods);
            }
        }, 0L);
    }

    @Override
    void onDetailResult(final Response<OrderDetailResult> resp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderDetailActivity_.super.onDetailResult(resp);
            }
        }, 0L);
    }

    @Override
    void cancelOrDeleteOrder(final boolean isCancel) {
        // Runs the superclass body off the main thread. Any Throwable goes to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.cancelOrDeleteOrder(isCancel);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void confirmGoodsReceive(final OrderDetailGoodsListBean goods) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.confirmGoodsReceive(goods);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void requestDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OrderDetailActivity_.super.requestDetail();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderDetailActivity_.class);
        }

        public OrderDetailActivity_.IntentBuilder_ withOrderId(long orderId) {
            // The key must match "orderId" as read by injectExtras_ and by onNewIntent.
            return super.extra("orderId", orderId);
        }

        public OrderDetailActivity_.IntentBuilder_ withBalance(String Balance) {
            return super.extra("Balance", Balance);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch preference is a support fragment, then a platform fragment, then an Activity
            // context. Any other context starts the screen without a request code, so no result
            // comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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

}
