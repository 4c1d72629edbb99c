/*
 * Subclass of AQBeforeSaleActivity that sets up its dependencies, its goodsId extra and its views,
 * and moves two of its methods onto other threads. onCreate installs this instance's notifier and
 * calls init_ before super.onCreate, which sets the error handler, goodsId and the REST client; it
 * then inflates the layout. Each setContentView overload fires onViewChanged, which binds the list
 * and empty-text views and then calls initViews6. loadGoodsQuestions runs the parent body on a
 * background executor, and showOrders runs the parent body on the UI thread, so a load made off
 * the main thread can hand its response to the views.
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
import com.prinomex.bean.AQBeforeSaleResult;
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

public final class AQBeforeSaleActivity_ extends com.prinomex.ui.AQBeforeSaleActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered in init_ and is notified after every setContentView, so
     * view fields are bound right after a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, filled by putBean and read by getBean; a class never put yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Runs before super.onCreate, so the handler, goodsId and client are already assigned when the
     * parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is currently installed, which onCreate has just
        // swapped to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readIntentExtras();
        userRestClient = new UserMethod_(this);
    }

    /**
     * goodsId is only overwritten when the key is present; with no extras, or without the key, it
     * keeps its previous value.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("goodsId")) {
                goodsId = extras_.getLong("goodsId");
            }
        }
    }

    /**
     * Typical use is intent(ctx).goodsId(42).start(), which stores 42 under "goodsId" for
     * readIntentExtras to read back.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous global notifier and restores it afterwards, so the
        // registrations made in init_ go only to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged through the overridden setContentView below.
        setContentView(R.layout.activity_aq_before_sale);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null before initViews6 runs.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.empty));
        initViews6();
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so that a replacement intent updates goodsId; if the new intent lacks
     * the key, the old value stays.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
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
    void showOrders(final Response<AQBeforeSaleResult> secondLevelRes) {
        // Posts the parent's showOrders to the UI thread with no delay, so a caller on a
        // background thread can pass the response straight in.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AQBeforeSaleActivity_.super.showOrders(secondLevelRes);
            }


        }
        , 0);
    }

    @Override
    void loadGoodsQuestions() {
        // Each call queues the parent body on the background executor and returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AQBeforeSaleActivity_.super.loadGoodsQuestions();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught handler instead of ending
                    // silently inside the worker task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Carries the target class; neither fragment field is assigned in this builder, so
     * startForResult always reaches the context branch.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AQBeforeSaleActivity_.class);
        }

        public IntentBuilder_ goodsId(long goodsId) {
            return super.extra("goodsId", goodsId);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then the activity; a plain
         * Context cannot receive results, so it falls back to startActivity and requestCode is
         * dropped.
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
