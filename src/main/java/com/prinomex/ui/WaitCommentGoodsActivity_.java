/*
 * Hosts a screen that lists goods waiting for a comment, wiring injected collaborators, views and
 * threading around the base activity. onCreate installs this instance's view-change notifier only
 * while init_ and super.onCreate run, then sets the layout; that call fires onViewChanged, which
 * binds the list and empty views and then calls init(). loadWaitCommentGoods moves the base
 * loading work to a background thread, and showWaitCommentResult sends results back to the UI
 * thread. IntentBuilder_ launches the screen from a fragment or a context.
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
import com.prinomex.bean.Response;
import com.prinomex.bean.WaitCommentGoodsResult;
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

public final class WaitCommentGoodsActivity_ extends WaitCommentGoodsActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects listeners registered during init_; setContentView notifies it after each layout
     * change so view fields are bound again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class, backing putBean and getBean; only one instance per class is kept,
     * so a second put replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Unchecked cast: returns null when no bean was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so the error handler and userMethod are set before any
     * base-class code runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readGoodsIdExtra();
        userMethod = new UserMethod_(this);
    }

    /**
     * Looks up the goodsId extra only when the intent carries extras and the key is present; it
     * runs at init and again from setIntent.
     */
    private void readGoodsIdExtra() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("goodsId")) {
                extras_.getLong("goodsId");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ensures listeners registered during init_ attach to this instance's notifier;
        // the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, so onViewChanged and init() run once the activity
        // is fully created.
        setContentView(R.layout.activity_aq_before_sale);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // Both lookups must finish before init(), which may rely on listView and emptyTextView.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        emptyTextView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        init();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces the old one, so the extra is read again.
        readGoodsIdExtra();
    }

    public static WaitCommentGoodsActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new WaitCommentGoodsActivity_.IntentBuilder_(context);
    }

    @Override
    void showWaitCommentResult(final Response<WaitCommentGoodsResult>waitCommentGoodsResult) {
        // Posts with zero delay under an empty id, so the base method always runs on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WaitCommentGoodsActivity_.super.showWaitCommentResult(waitCommentGoodsResult);
            }
        }, 0L);

    }

    @Override
    void loadWaitCommentGoods() {
        // Runs the base load on a background thread; an exception is handed to the default
        // uncaught handler rather than being swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    WaitCommentGoodsActivity_.super.loadWaitCommentGoods();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WaitCommentGoodsActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, WaitCommentGoodsActivity_.class);
        }

        /**
         * Launch preference is support fragment, then platform fragment, then an Activity context;
         * a plain context only gets startActivity and receives no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

}
