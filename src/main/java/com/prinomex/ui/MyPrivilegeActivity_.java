/*
 * Subclass that wires MyPrivilegeActivity at runtime: it creates the manager, REST client and
 * error handler, binds the annotated views and moves claim work between threads. onCreate makes a
 * private view-change notifier current while init_ registers this activity on it, restores the
 * previous notifier, then sets the layout. Setting the layout fires the notifier, which calls
 * onViewChanged to bind every view field and run initPage. requestClaim and onClaimResult run the
 * parent's body on a background executor and on the main thread respectively. IntentBuilder_
 * builds and starts the intent for this screen.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.manager.LevelManager_;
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

public final class MyPrivilegeActivity_
        extends MyPrivilegeActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * registerOnViewChangedListener in init_ adds to whichever notifier is current, and onCreate
     * makes this one current, so only this instance's view changes reach it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, holding one bean per class key.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Beans are created before super.onCreate, so they already exist when the parent's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged and then
        // initPage; this is where the page first draws.
        setContentView(R.layout.activity_my_privilege);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The error handler and levelManager come from getInstance_ factories, while userMethod is
        // a new client for each activity.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        levelManager = LevelManager_.getInstance_(this);
        userMethod = new UserMethod_(this);

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Each setContentView overload notifies, so any later call rebinds the views and runs
        // initPage again.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyPrivilegeActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new MyPrivilegeActivity_.IntentBuilder_(context);
    }

    public static MyPrivilegeActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new MyPrivilegeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is taken from the current content; an id that is not in the layout leaves its
        // field null.
        task1 = hasViews.internalFindViewById(R.id.task1);
        task2 = hasViews.internalFindViewById(R.id.task2);
        task3 = hasViews.internalFindViewById(R.id.task3);
        task4 = hasViews.internalFindViewById(R.id.task4);
        task5 = hasViews.internalFindViewById(R.id.task5);
        task6 = hasViews.internalFindViewById(R.id.task6);
        task7 = hasViews.internalFindViewById(R.id.task7);
        signCardButton = hasViews.internalFindViewById(R.id.btn_sign_card);
        hasGottenSignCard = hasViews.internalFindViewById(R.id.has_gotten_s_c);
        modifyNameCardButton = hasViews.internalFindViewById(R.id.btn_modify_name_card);
        hasGottenModifyNameCard = hasViews.internalFindViewById(R.id.has_gotten_m_n_c);
        jybyTitle = hasViews.internalFindViewById(R.id.jyby_title);
        ryhjTitle = hasViews.internalFindViewById(R.id.ryhj_title);
        zzhgTitle = hasViews.internalFindViewById(R.id.zzhg_title);
        yhzsTitle = hasViews.internalFindViewById(R.id.yhzs_title);
        // Runs last because the refresh methods in initPage dereference the fields bound above.
        initPage();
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

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyPrivilegeActivity_.IntentBuilder_> {

        private Fragment supportFragment;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyPrivilegeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so that
            // startForResult can start from it.
            super(fragment.getActivity(), MyPrivilegeActivity_.class);
            supportFragment = fragment;
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    void onClaimResult(final Response<Map<String, Object>> response, final String type) {
        // Posts the parent body to the main thread with no delay, so the response from the
        // background request updates views on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyPrivilegeActivity_.super.onClaimResult(response, type);
            }
        }, 0L);
    }

    @Override
    void requestClaim(final String type) {
        // Queues the parent body on the background executor with no delay. Any Throwable from the
        // request goes to the default uncaught exception handler rather than being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyPrivilegeActivity_.super.requestClaim(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
