/*
 * Subclass of OrderPaymentActivity that wires its annotated parts. It creates the error handler,
 * log manager and REST client, copies intent extras into fields, and binds views once the layout
 * is set, then calls setupViews. It also moves the UI-thread and background methods onto their
 * threads. onCreate must run init_ before setContentView, because view binding runs setupViews,
 * which reads orderResult and uses userMethod. IntentBuilder_ builds the launch intent for this
 * class.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.OrderInfoSign;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopOrderResult;
import com.prinomex.manager.ClientLogManager_;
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

public final class OrderPaymentActivity_
        extends OrderPaymentActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the view-change listeners registered for this instance during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store keyed by class; putting the same class twice replaces the earlier
     * bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Extras are injected here, before any view binding reads orderResult.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        clientLogManager = ClientLogManager_.getInstance_(this, null);
        injectExtras_();
        userMethod = new UserMethod_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so registrations in init_ land on it,
        // and restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs setupViews.
        setContentView(R.layout.activity_payment);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so any layout change rebinds the views and runs setupViews
        // again.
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

    /**
     * Field names differ from the ids: orderAmountView maps to R.id.orderAmount and attentionView
     * to R.id.attention.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        orderAmountView = ((TextView) hasViews.internalFindViewById(R.id.orderAmount));
        wechatLayout = hasViews.internalFindViewById(R.id.wechatLayout);
        alipayLayout = hasViews.internalFindViewById(R.id.alipayLayout);
        attentionView = hasViews.internalFindViewById(R.id.attention);
        setupViews();
    }

    /**
     * Key "resultPara" fills orderResult; an absent key leaves the field unchanged, so
     * goToOrderListWhenLeave stays true by default.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("resultPara")) {
                orderResult = ((ShopOrderResult) extras_.getSerializable("resultPara"));
            }
            if (extras_.containsKey("goToOrderListWhenLeave")) {
                goToOrderListWhenLeave = extras_.getBoolean("goToOrderListWhenLeave");
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced, so the new intent's values overwrite the
     * old ones.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posts to the UI thread with zero delay, where the super call runs the real handler.
     */
    @Override
    void handleOrderSign(final Response<OrderInfoSign> orderInfoSignResponse, final String payWay) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderPaymentActivity_.super.handleOrderSign(orderInfoSignResponse, payWay);
            }
        }, 0 );
    }

    /**
     * Runs the network call on the background executor; any Throwable is handed to the default
     * uncaught-exception handler rather than lost on the worker thread.
     */
    @Override
    public void requestOrderSign(final String payWay) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderPaymentActivity_.super.requestOrderSign(payWay);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Uses the same background routing and error forwarding as requestOrderSign.
     */
    @Override
    void queryWxPayResult() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderPaymentActivity_.super.queryWxPayResult();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected view type must match the view in the layout.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<OrderPaymentActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderPaymentActivity_.class);
        }

        /**
         * Chooses the launcher in order: support fragment, platform fragment, then the context as
         * an Activity. Any other context falls back to startActivity, which drops the request
         * code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
