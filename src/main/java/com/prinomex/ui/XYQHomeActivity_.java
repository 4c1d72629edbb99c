/*
 * Wires up XYQHomeActivity at runtime. initBeans fills the manager, error-handler and REST fields,
 * and reads userId and userName from the launch intent before super.onCreate. setContentView then
 * fires onViewChanged, which binds the views and calls init5. setIntent re-reads the extras. The
 * class sends requestChatPermission to a background thread, and sends handleChatPermission and
 * stopRefreshing back to the UI thread. IntentBuilder_ adds the two extras under the same keys
 * that readIntentExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.manager.DeleteXYQManager_;
import com.prinomex.manager.FMManager_;
import com.prinomex.manager.PrivateMsgManager_;
import com.prinomex.manager.ShareArticleManager_;
import com.prinomex.manager.ShareManager_;
import com.prinomex.manager.WalletManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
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

/**
 * Adds bean injection, view binding, intent-extra reading and thread dispatch on top of
 * XYQHomeActivity.
 */
public final class XYQHomeActivity_
    extends XYQHomeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings({
        "unchecked" ,"rawtypes"
    })
    public static XYQHomeActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new XYQHomeActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings({
        "unchecked" ,"rawtypes"
    })
    public static XYQHomeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new XYQHomeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_article_home);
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
    public void setIntent(Intent newIntent) {
        // Extras are re-read so that userId and userName follow the new intent. A key that is
        // missing from the new extras keeps the old value.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beanMap_.get(beanClass));
    }

    private void initBeans(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate has just installed. Every bean field and the
        // intent extras are set here, before super.onCreate, so the base class can already use
        // them.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        shareManager = ShareManager_.getInstance_(this, null);
        xyqManager = XYQManager_.getInstance_(this, null);
        fmManager = FMManager_.getInstance_(this, null);
        walletManager = WalletManager_.getInstance_(this, null);
        deleteXYQManager = DeleteXYQManager_.getInstance_(this, null);
        shareArticleManager = ShareArticleManager_.getInstance_(this, null);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        PrivateMsgManager_.getInstance_(this, null);
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    @Override
    @SuppressWarnings({
        "unchecked" ,"rawtypes"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init5 is called only after every view field is assigned; a missing id leaves its field
        // null.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        bottomBar = hasViews.internalFindViewById(R.id.bottomMenuView);
        flowerIcon = ((ImageView) hasViews.internalFindViewById(R.id.leftIcon));
        chatIcon = ((ImageView) hasViews.internalFindViewById(R.id.rightIcon));
        flowerText = ((TextView) hasViews.internalFindViewById(R.id.leftText));
        chatText = ((TextView) hasViews.internalFindViewById(R.id.rightText));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        init5();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<XYQHomeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, XYQHomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), XYQHomeActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is chosen the same way as in the collection builder: support
            // fragment, platform fragment, Activity, or plain startActivity without a result.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
            return (new PostActivityStarter(context));
        }

        /**
         * Stores the value under "userId", the key readIntentExtras reads. For example, userId(42)
         * makes the started activity's userId 42.
         */
        public XYQHomeActivity_.IntentBuilder_ userId(long userId) {
            return ((XYQHomeActivity_.IntentBuilder_) super.extra("userId", userId));
        }

        public XYQHomeActivity_.IntentBuilder_ userName(String userName) {
            return ((XYQHomeActivity_.IntentBuilder_) super.extra("userName", userName));
        }

    }

    private void readIntentExtras() {
        // Null extras leave both fields unchanged. Each key is checked on its own, so one extra
        // can be present without the other.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("userId")) {
                userId = extras_.getLong("userId");
            }
            if (extras_.containsKey("userName")) {
                userName = extras_.getString("userName");
            }
        }
    }

    @Override
    public void requestChatPermission() {
        // Runs the base method on a background executor with an empty id, no delay and an empty
        // serial. Any Throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    XYQHomeActivity_.super.requestChatPermission();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void handleChatPermission(final int errorCode, final String permissionError, final CheckChatResult chatResult) {
        // Posts the base method to the UI thread with no delay. The arguments are final so the
        // Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                XYQHomeActivity_.super.handleChatPermission(errorCode, permissionError, chatResult);
            }

        }
            , 0L);
    }

    @Override
    void stopRefreshing() {
        // Posts the base method to the UI thread, so it can be called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                XYQHomeActivity_.super.stopRefreshing();
            }
        }, 0L);

    }
}
