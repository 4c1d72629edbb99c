/*
 * Subclass of AFOrderNextStepActivity that carries out the wiring its annotations ask for.
 * onCreate injects the error handler, intent extras and REST client before the base onCreate, then
 * setContentView fires onViewChanged, which binds the views and calls afterViews. Each method
 * marked background in the parent is overridden to run the parent body on BackgroundExecutor, and
 * each UI-thread one to run through UiThreadExecutor, so a background method that calls a UI
 * method returns to the main thread. IntentBuilder_ stores extras under the same keys that
 * readIntentExtras reads and starts this class.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.AFGoodsResult;
import com.prinomex.bean.OrderDetailGoodsListBean;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class AFOrderNextStepActivity_
        extends AFOrderNextStepActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Swapped in as the current notifier during onCreate, so the listener registered in init_
     * attaches here and is told when views change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        // The static registration goes to whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        // Extras are read before the base onCreate, so the fields are set before any view callback
        // runs.
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * A missing key leaves the field unchanged: by default orderId stays 0, and content and
     * imagePaths stay null. Images use the key "imagePath".
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getLong("orderId");
            }
            if (extras_.containsKey("content")) {
                content = extras_.getString("content");
            }
            if (extras_.containsKey("imagePath")) {
                imagePaths = extras_.getStringArrayList("imagePath");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This call notifies the listener, which binds the views and runs afterViews.
        setContentView(R.layout.activity_af_goods);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are found by the ids listview, ask and empty.
        listView = (ListView) hasViews.internalFindViewById(R.id.listview);
        Button ask = (Button) hasViews.internalFindViewById(R.id.ask);
        emptyView = hasViews.internalFindViewById(R.id.empty);
        // afterViews runs only after listView and emptyView are bound, because it uses both.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views are bound whichever form is used.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras and overwrites each field whose key is present.
        readIntentExtras();
    }

    @Override
    public <T> void putBean(Class<T> cls, T bean) {
        // Beans are keyed by class, so putting a second bean of the same class replaces the first.
        beans_.put(cls, bean);
    }

    @Override
    public <T> T getBean(Class<T> cls) {
        return (T) beans_.get(cls);
    }


    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    void onGoodsLoaded(final Response<AFGoodsResult> info) {
        // The parent body runs on the main thread with no delay; the goods result is captured as a
        // final variable for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AFOrderNextStepActivity_.super.onGoodsLoaded(info);
            }
        }, 0L);
    }

    @Override
    void loadGoods() {
        // The parent body runs on a background thread; any Throwable is passed to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AFOrderNextStepActivity_.super.loadGoods();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void sendReceiveConfirm(final OrderDetailGoodsListBean goodsBean){
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AFOrderNextStepActivity_.super.sendReceiveConfirm(goodsBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
    @Override
    void onReceiveConfirmed(final Response<Object> response,final OrderDetailGoodsListBean goods){
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AFOrderNextStepActivity_.super.onReceiveConfirmed(response,goods);
            }
        }, 0L);
    }

    @Override
    public void uploadImages(final List<String> urls) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AFOrderNextStepActivity_.super.uploadImages(urls);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void compressImages() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AFOrderNextStepActivity_.super.compressImages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onQuestionCreated(final Response<Map<String, Object>> response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AFOrderNextStepActivity_.super.onQuestionCreated(response);
            }
        }, 0L);
    }

    /**
     * Builds the Intent for this class and fills it with the extras this activity reads.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, AFOrderNextStepActivity_.class);
        }

        public IntentBuilder_ putContent(String content) {
            return super.extra("content", content);
        }

        public IntentBuilder_ putImagePaths(ArrayList<String> imagePaths) {
            // The key "imagePath" must match the one readIntentExtras reads, or imagePaths stays
            // null.
            return super.extra("imagePath", imagePaths);
        }

        public IntentBuilder_ putOrderId(long orderId) {
            return super.extra("orderId", orderId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
