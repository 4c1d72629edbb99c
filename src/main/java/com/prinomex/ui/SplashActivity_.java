/*
 * Subclass of SplashActivity that supplies its collaborators, reads the "isOnlySplash" extra and
 * binds its views, so the base class only has to declare fields and methods. onCreate points the
 * shared OnViewChangedNotifier at this instance's notifier while it injects beans and runs the
 * parent's onCreate, then restores the previous notifier and sets the layout. Setting the layout
 * fires onViewChanged, which looks up the views and then calls initViews91. Overridden methods
 * move work between threads: enterHome and the two response handlers are posted to the UI thread,
 * while requestDeviceUser, verifyPushStarted and loadSystemSetting run on the background executor.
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
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.manager.SecVerifyManager_;
import com.prinomex.manager.TipsManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.widget.NetworkImageView;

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

public final class SplashActivity_
    extends SplashActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in injectBeans_. Each setContentView overload notifies it, so
     * view lookup happens only after a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one entry per class. A second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();

    public SplashActivity_() {
        super();
    }

    /**
     * Must run while onCreate has swapped in onViewChangedNotifier_, because
     * registerOnViewChangedListener adds this activity to whichever notifier is current at that
     * moment.
     */
    private void injectBeans_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);//注册onViewChanged监听回调
        getBeans_();
        readIntentExtras();
        initIntentBuilderVariables(this);
    }

    private void getBeans_() {
        // Each manager comes from its getInstance_ factory with this activity as the context and
        // null as the second argument.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        tipsManager = TipsManager_.getInstance_(this, null);
        secVerifyManager = SecVerifyManager_.getInstance_(this, null);
    }

    /**
     * When there are no extras, or the key is absent, isInternalLaunch keeps its current value.
     * This runs both during onCreate and from setIntent.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("isOnlySplash")) {
                // The same key is written by IntentBuilder_.setOnlySplash, so both sides must keep
                // the literal in step.
                isInternalLaunch = extras.getBoolean("isOnlySplash");
            }
        }
    }

    private void initIntentBuilderVariables(SplashActivity instance) {
        // A fresh REST client is built on every call, with the activity passed in as its context.
        userMethod = new UserMethod_ (instance);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null for a class that was never put.
        return (T) beanMap_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    /**
     * Entry point for starting this screen, for example intent(ctx).setOnlySplash(true) followed
     * by a start call.
     */
    public static SplashActivity_ .IntentBuilder_ intent(Context context) {
        return new SplashActivity_ .IntentBuilder_(context);
    }

    @Override
    protected void enterHome(final User user) {
        // Posts the parent's enterHome to the UI thread with an empty id and zero delay, so
        // callers on any thread return at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.enterHome(user);
            }
        }
        , 0);
    }

    @Override
    public void requestDeviceUser() {
        // Runs the parent's network call off the UI thread. Any Throwable is passed to the default
        // uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SplashActivity_.super.requestDeviceUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void handleDeviceUserResponse(final Response<Map<String, Object>> response) {
        // Response handling touches views, so it is posted back to the UI thread. The response
        // reference is handed over unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.handleDeviceUserResponse(response);
            }
        }
        , 0);
    }

    @Override
    void handleSystemSettingResponse(final Response<Map<String, String>> response, final boolean syncSetting) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashActivity_.super.handleSystemSettingResponse(response, syncSetting);
            }
        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is needed because bean injection and the parent's onCreate register listeners
        // on the current notifier. Restoring it afterwards keeps later registrations elsewhere
        // from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectBeans_(savedInstanceState);
        // Runs after injection, so the parent's onCreate already sees restErrorHandler, the
        // managers, userMethod and isInternalLaunch.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. It still reaches onViewChanged, because the
        // override notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void verifyPushStarted() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SplashActivity_.super.verifyPushStarted();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void loadSystemSetting(final boolean syncSetting) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SplashActivity_.super.loadSystemSetting(syncSetting);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has installed the layout; otherwise findViewById would
        // find nothing.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps isInternalLaunch in step with a replacement intent. It changes only when the new
        // intent carries the key.
        readIntentExtras();//setIntent时读取Intent的数据
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null, and a view of a different class throws ClassCastException at
        // the cast.
        splashContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.splash_container));
        skipView = ((TextView) hasViews.internalFindViewById(R.id.skip_view));
        splashImage = ((NetworkImageView) hasViews.internalFindViewById(R.id.image));
        loadingView = hasViews.internalFindViewById(R.id.ad);
        tipsView = hasViews.internalFindViewById(R.id.qqAd);
        tipsText = ((TextView) hasViews.internalFindViewById(R.id.tip));
        // Called last, so initViews91 can rely on all six view fields having been assigned.
        initViews91();
    }

    @Override
    public<T extends View>T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller assigns the result to.
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SplashActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SplashActivity_.class);
        }

        public SplashActivity_.IntentBuilder_ setOnlySplash(boolean onlySplash) {
            return super.extra("isOnlySplash", onlySplash);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch preference is the support fragment first, then the platform fragment, then
            // the context. The support-fragment path does not pass lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context) instanceof Activity) {
                        Activity activity = ((Activity)(context));
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the intent
                        // is only started and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
