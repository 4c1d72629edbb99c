/*
 * Subclass of RechargeFareActivity that supplies its collaborators and moves work between threads.
 * init_ creates the REST client and error handler before the base onCreate. Once the layout is
 * set, onViewChanged binds emptyView, tipsView and gridView and calls setupViews. The overrides of
 * loadFareLog and postRecharge run the base bodies on BackgroundExecutor, and the overrides of
 * onFareLogLoaded and onRechargeResult queue the base bodies on the main thread. Each network call
 * and its UI update therefore land on the right thread in turn.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.FareRes;
import com.prinomex.bean.RechargeResponse;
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

public final class RechargeFareActivity_
    extends RechargeFareActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Both collaborators exist before super.onCreate, so the base class can use them from its
     * creation on.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        // A new client for each activity instance; the base methods reset its root URL before
        // every request.
        userMethod = new UserMethod_(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T>
        T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView((R.layout.activity_recharge_fare));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binding must finish before setupViews, which uses emptyView and gridView at once.
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        gridView = ((GridView) hasViews.internalFindViewById(R.id.gridView));
        setupViews();
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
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
    public void onRechargeResult(final Response<RechargeResponse> response) {
        // Queues the base body on the main thread with no delay, so it can touch views even when
        // called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches RechargeFareActivity's body rather than this
                // override, which would otherwise call itself forever.
                RechargeFareActivity_.super.onRechargeResult(response);
            }

        }
        , 0L);
    }

    @Override
    void onFareLogLoaded(final Response<FareRes> response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RechargeFareActivity_.super.onFareLogLoaded(response);
            }

        }
        , 0L);
    }

    @Override
    public void postRecharge(final String amount) {
        // Runs the base body on BackgroundExecutor with no delay, off the main thread, where the
        // blocking REST call is allowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RechargeFareActivity_.super.postRecharge(amount);
                } catch (Throwable e) {
                    // Any Throwable from the request goes to the default uncaught handler, which
                    // on Android normally ends the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void loadFareLog() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RechargeFareActivity_.super.loadFareLog();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment superSupportFragment_;

        public IntentBuilder_(Context context) {
            super(context, RechargeFareActivity_.class);
        }

        /**
         * Launch order is support fragment, platform fragment, then Activity context; a plain
         * Context starts the activity without the requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (superSupportFragment_!= null) {
                superSupportFragment_.startActivityForResult(intent, requestCode);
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
