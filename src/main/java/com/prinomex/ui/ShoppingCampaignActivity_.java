/*
 * Subclass that does the wiring the base class's annotations call for. onCreate injects the error
 * handler, REST client and campaignId extra, then setContentView triggers onViewChanged, which
 * binds views by id and calls initViews90. The background methods are overridden to run the base
 * body on a BackgroundExecutor task, and the UI-thread handlers to run it on the main thread
 * through UiThreadExecutor. IntentBuilder_ builds intents that start this screen with a
 * campaignId.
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
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopCampaignGoods;
import com.prinomex.bean.ShopCampaignResult;
import com.prinomex.bean.ShopCampaignSummarizationResult;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.widget.DynamicCalculationTextView;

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

public final class ShoppingCampaignActivity_
    extends ShoppingCampaignActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed during init_ and super.onCreate so the listener
        // registered there lands on it, then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and this override's notifyViewChanged call runs
        // onViewChanged, so views and injected fields all exist before initViews90.
        setContentView(R.layout.activity_shop_campaign);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readExtras_();
        userService = new UserMethod_(this);
    }

    /**
     * campaignId keeps its default of 0 when the extra is absent.
     */
    private void readExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("campaignId")) {
                this.campaignId = (extras_.getInt("campaignId"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from some ids; recyclerView is bound to listview.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
        topTipsView = ((DynamicCalculationTextView) hasViews.internalFindViewById(R.id.top_tips));
        bottomView = (hasViews.internalFindViewById(R.id.bottom));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        totalAmountView = ((DynamicCalculationTextView) hasViews.internalFindViewById(R.id.totalAmount));
        tipsView = ((DynamicCalculationTextView) hasViews.internalFindViewById(R.id.tips));
        initViews90();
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

    public static ShoppingCampaignActivity_ .IntentBuilder_ createIntent(Context context) {
        return new ShoppingCampaignActivity_ .IntentBuilder_(context);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are re-read so campaignId follows the newly set intent.
        super.setIntent(newIntent);
        readExtras_();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never put.
        return (T) beanMap.get(beanClass);
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    void addGoodsToCart(final ShopCampaignGoods goods) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShoppingCampaignActivity_.super.addGoodsToCart(goods);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void onAddCartResult(final Response<Object> response, final ShopCampaignGoods goods) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShoppingCampaignActivity_.super.onAddCartResult(response, goods);
            }
        }, 0L);
    }

    @Override
    void onGoodsLoaded(final Response<ShopCampaignResult> response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShoppingCampaignActivity_.super.onGoodsLoaded(response);
            }
        }, 0L);
    }

    @Override
    void onSummaryLoaded(final Response<ShopCampaignSummarizationResult> response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShoppingCampaignActivity_.super.onSummaryLoaded(response);
            }
        }, 0L);
    }

    @Override
    void loadSummary() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShoppingCampaignActivity_.super.loadSummary();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadGoods() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShoppingCampaignActivity_.super.loadGoods();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an intent targeting ShoppingCampaignActivity_ and chooses how to start it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShoppingCampaignActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ShoppingCampaignActivity_.class);
        }

        public ShoppingCampaignActivity_.IntentBuilder_ setCampaignId(int campaignId) {
            // Stored under "campaignId", the key readExtras_ looks for.
            return super.extra("campaignId", campaignId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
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
