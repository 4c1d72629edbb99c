/*
 * Runtime subclass of the review activity. It injects the REST client, the error handler and the
 * goodsId extra, runs loadComments on a background executor, sends showComments back to the main
 * thread, and binds the list and empty views. Control flows onCreate → init_ → setContentView →
 * onViewChanged → afterViews, so afterViews runs only after the views are bound. Callers use
 * IntentBuilder_ to put goodsId into the launch intent, and beanMap backs the BeanHolder lookups.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.GoodsComment;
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

public final class GoodsCommentActivity_ extends GoodsCommentActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during init_ and is told each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with the notifier installed in onCreate, so onViewChanged runs
        // once the layout is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        // Extras are read before super.onCreate, so goodsId is ready before afterViews uses it.
        loadExtras();
        userMethod = new UserMethod_(this);
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves goodsId at its current value, which is 0 on first
        // creation.
        if (extras_!= null) {
            if (extras_.containsKey("goodsId")) {
                goodsId = extras_.getLong("goodsId");
            }
        }
    }

    public static GoodsCommentActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new GoodsCommentActivity_.IntentBuilder_((context));
    }

    @Override
    void showComments(final Response<GoodsComment> response) {
        // Posts the base method to the main thread with no delay, so views are touched only there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GoodsCommentActivity_.super.showComments(response);
            }
        }, 0L);
    }

    @Override
    void loadComments() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Runs the network fetch off the main thread. Any Throwable goes to the
                    // default uncaught-exception handler instead of being swallowed by the
                    // executor.
                    GoodsCommentActivity_.super.loadComments();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the length of init_ and super.onCreate, then
        // restores the previous one so other injections are not redirected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout fires notifyViewChanged, which binds the views and then calls
        // afterViews.
        setContentView(R.layout.activity_aq_before_sale);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates goodsId, but no reload starts here.
        loadExtras();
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds by resource id. If the layout lacks R.id.listview or R.id.empty, these fields end
        // up null.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        afterViews();
    }



    /**
     * Fluent builder for the launch intent. goodsId stores the extra under the same key that
     * loadExtras reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<GoodsCommentActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, GoodsCommentActivity_.class);
        }

        public GoodsCommentActivity_.IntentBuilder_ goodsId(long goodsId) {
            return super.extra("goodsId", goodsId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts for a result from the support fragment first, then the framework fragment,
            // then an Activity context. Any other context can only start the activity plainly, so
            // no result comes back.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
    /**
     * Bean store for this activity, keyed by class. getBean returns null for a class that was
     * never put.
     */
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beanMap.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap.put(clazz, bean);
    }

}
