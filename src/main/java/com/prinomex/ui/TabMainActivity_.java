/*
 * Subclass of TabMainActivity that obtains its manager singletons, reads tab and phone-binding
 * launch extras, binds tabLayout and then runs afterViews, and offers a builder for the launch
 * intent. onCreate swaps in this instance's view-change notifier, runs init_ before the base
 * onCreate, restores the notifier, and only then inflates activity_tab_main. That last
 * setContentView triggers onViewChanged and therefore afterViews, and any later setContentView
 * call repeats both. refreshNoticeTag is routed onto the main thread, and setIntent re-reads the
 * extras from the new intent.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.HWTokenManager_;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.NewUserManager_;
import com.prinomex.manager.NewsSettingManager_;
import com.prinomex.manager.QuitAppActionManager_;
import com.prinomex.manager.SecVerifyManager_;
import com.prinomex.manager.VersionManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabMainActivity_ extends TabMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object> ();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Managers are fetched before super.onCreate runs, so these fields are already set when
        // the base class and afterViews use them. The VersionManager_, NewsSettingManager_ and
        // NewUserManager_ instances are obtained here but not kept in a field.
        levelManager = LevelManager_.getInstance_(this);
        hwTokenManager = HWTokenManager_.getInstance_(this, null);
        VersionManager_.getInstance_(this);
        NewsSettingManager_.getInstance_(this);
        secVerifyManager = SecVerifyManager_.getInstance_(this, null);
        quitAppActionManager = QuitAppActionManager_.getInstance_(this, null);
        NewUserManager_.getInstance_(this, null);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("unRead")) {
                extras_.getBoolean("unRead");
            }
            // A field changes only when its key is present, so a new intent without changeToTab
            // keeps the previous initialTabIndex and one without needValidPhone keeps
            // needBindPhone.
            if (extras_.containsKey("needValidPhone")) {
                needBindPhone = ((boolean) extras_.getBoolean("needValidPhone"));
            }
            if (extras_.containsKey("isFromVideoWhenSplash")) {
                extras_.getBoolean("isFromVideoWhenSplash");
            }
            if (extras_.containsKey("changeToTab")) {
                initialTabIndex = ((int) extras_.getInt("changeToTab"));
            }
        }
    }

    public static TabMainActivity_.IntentBuilder_ getIntentBuilder(Context context) {
        return new TabMainActivity_.IntentBuilder_(context);
    }

    @Override
    void refreshNoticeTag() {
        // Queues the base refreshNoticeTag on the main thread with no delay; it runs later even
        // when called from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TabMainActivity_.super.refreshNoticeTag();
            }

        }
        , 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap, then init_, then super.onCreate: listeners register on this
        // instance's notifier, and managers and extras exist before the base class runs.
        OnViewChangedNotifier onViewChangedNotifierPreviousValue = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifierPreviousValue);
        // Inflating after the static notifier is restored still reaches onViewChanged, because
        // setContentView notifies the instance field onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_tab_main);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        GridView functionGridView = ((GridView) hasViews.internalFindViewById(R.id.functionGridView));
        // tabLayout is the only view stored in a field, and afterViews runs after it is assigned,
        // so afterViews sees the view from the layout just set.
        tabLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.tabLayout));
        FrameLayout tabMain = ((FrameLayout) hasViews.internalFindViewById(R.id.tab_container));
        afterViews();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading keeps needBindPhone and initialTabIndex in step with the latest intent, but
        // only for keys that intent carries.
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TabMainActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragment_;
        private Fragment fragment1_;

        public IntentBuilder_(Context context) {
            super(context, TabMainActivity_.class);
        }

        public TabMainActivity_.IntentBuilder_ setChangeToTab(int tab) {
            // Key strings must match those checked in readIntentExtras; changeToTab, for example,
            // ends up in initialTabIndex.
            return super.extra("changeToTab", tab);
        }

        public TabMainActivity_.IntentBuilder_ setFromVideoWhenSplash(boolean playVideo) {
            return super.extra("isFromVideoWhenSplash", playVideo);
        }

        public TabMainActivity_.IntentBuilder_ setNeedValidPhone(boolean needPhone) {
            return super.extra("needValidPhone", needPhone);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the first launcher available: support fragment, then platform fragment, then an
            // Activity context; with a plain Context it calls startActivity and the request code
            // is lost.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment1_!= null) {
                    fragment1_.startActivityForResult(intent, requestCode, lastOptions);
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
