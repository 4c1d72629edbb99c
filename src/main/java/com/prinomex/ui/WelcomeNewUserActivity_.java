/*
 * Subclass of WelcomeNewUserActivity that fills its beans, REST client and view fields, and runs
 * two of its methods on fixed threads. onCreate installs the beans before the parent's onCreate
 * and then sets the layout. Every setContentView notifies onViewChanged, which looks up the four
 * views and calls initViews103. checkChatPermission goes to a background executor,
 * showChatPermissionResult is posted to the main thread, and IntentBuilder_ builds the intent that
 * starts this screen.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.WelcomeUser;
import com.prinomex.manager.QuitAppActionManager_;
import com.prinomex.manager.WelcomeNewUserManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.MusicButton;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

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

public final class WelcomeNewUserActivity_
    extends WelcomeNewUserActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean map keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> BeanHolder_beans_ = new HashMap<Class<?> , Object>();

    /**
     * Runs before the parent's onCreate, so the managers and userMethod exist by the time the
     * views are bound and initViews103 uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        welcomeNewUserManager = WelcomeNewUserManager_.getInstance_(this, null);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        xyqManager = XYQManager_.getInstance_(this, null);
        quitAppActionManager = QuitAppActionManager_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        T result = ((T) BeanHolder_beans_.get(beanClass));
        return result;
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        BeanHolder_beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of init_ and the parent's onCreate,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_welcome_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change binds the views again and so runs initViews103 again.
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
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; an id absent from the layout leaves its field null.
        bgImage = ((ImageView) hasViews.internalFindViewById(R.id.bg));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        musicButton = ((MusicButton) hasViews.internalFindViewById(R.id.music));
        initViews103();
    }

    @Override
    public void checkChatPermission(final WelcomeUser user) {
        // Queues the parent's request on BackgroundExecutor with an empty id, no delay and an
        // empty serial key. Any Throwable goes to the default uncaught exception handler instead
        // of staying in the worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WelcomeNewUserActivity_.super.checkChatPermission(user);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showChatPermissionResult(final int errorCode, final String message, final CheckChatResult result, final WelcomeUser user) {
        // Posts the parent's UI method to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                WelcomeNewUserActivity_ .super.showChatPermissionResult(errorCode, message, result, user);
            }

        }
        , 0L);
    }

    public static WelcomeNewUserActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new WelcomeNewUserActivity_.IntentBuilder_(context);
    }

    public static WelcomeNewUserActivity_.IntentBuilder_ intentBuilder(Fragment appFragment) {
        return new WelcomeNewUserActivity_.IntentBuilder_(appFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WelcomeNewUserActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.app.Fragment appFragment_;

        public IntentBuilder_(Context context) {
            super(context, WelcomeNewUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WelcomeNewUserActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, framework fragment, then an Activity
         * context. A plain context starts the intent without a request code, so no result comes
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment_!= null) {
                    appFragment_.startActivityForResult(intent, requestCode, lastOptions);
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
