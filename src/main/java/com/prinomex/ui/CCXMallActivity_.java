/*
 * Extends the mall screen so its injected fields, view binding and threaded methods are supplied
 * through AndroidAnnotations. onCreate creates the error handler and REST client, then
 * setContentView notifies onViewChanged, which binds the search and list views and calls
 * setupPage. loadMainPage and loadRemainGoods are queued on a background executor, while
 * onMainPageLoaded and onRemainGoodsLoaded are posted back to the UI thread, so each network
 * result reaches the adapter on the main thread. IntentBuilder_ starts the screen with no extras.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopMainPage;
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

public final class CCXMallActivity_
        extends CCXMallActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives the view-change listener registered in init_ while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both dependencies are assigned before super.onCreate, so setupPage later finds a client
        // ready to take the error handler.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    void onMainPageLoaded(final Response<ShopMainPage> result) {
        // Posting with zero delay lets the background loader call this directly with its response.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CCXMallActivity_.super.onMainPageLoaded(result);
            }
        }, 0L);
    }

    @Override
    void onRemainGoodsLoaded(final Response<ShopMainPage> remainGoodsList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CCXMallActivity_.super.onRemainGoodsLoaded(remainGoodsList);
            }
        }, 0L);
    }

    @Override
    public void loadRemainGoods() {
        // Returns at once; the request runs on the executor, and any Throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CCXMallActivity_.super.loadRemainGoods();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadMainPage() {
        // Same pattern as loadRemainGoods, so setupPage is not blocked by the first network
        // request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CCXMallActivity_.super.loadMainPage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only through init_ and super.onCreate; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflating the layout triggers onViewChanged, so setupPage runs here, after both injected
        // fields exist.
        setContentView(R.layout.activity_ccx_mall);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchView = hasViews.internalFindViewById(R.id.search);
        listView = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
        // setupPage is the last step of binding, so listView is set before setupRecyclerView uses
        // it.
        setupPage();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload rebinds the views and reruns setupPage, which would start another
        // main-page load.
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

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CCXMallActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Null for a class never stored; a later putBean for the same class replaces the entry.
        return (T) beanMap.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    private final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();
}
