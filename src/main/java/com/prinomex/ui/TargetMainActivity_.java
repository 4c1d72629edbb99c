/*
 * Wires up TargetMainActivity at runtime by filling its manager and REST fields, copying launch
 * extras into fields and binding views once the layout is set. onCreate installs this activity's
 * own view-change notifier while init_ runs, so the listener registered there belongs to this
 * activity; the later setContentView fires it, and onViewChanged binds the views and calls
 * setupPage. fetchBannerList is moved to a background thread, while showStartupDialogs,
 * addBannerItems and updateNoticeIcon are posted to the UI thread. IntentBuilder_ builds the
 * launch intent and starts it through a fragment, an activity or a plain context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.BannerNews;
import com.prinomex.bean.BannerNewsResult;
import com.prinomex.manager.HWTokenManager_;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.NewUserManager_;
import com.prinomex.manager.NewsSettingManager_;
import com.prinomex.manager.QuitAppActionManager_;
import com.prinomex.manager.SecVerifyManager_;
import com.prinomex.manager.VersionManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.ViewPagerWithDot;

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

public final class TargetMainActivity_ extends TargetMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier. It is the global notifier only while init_ runs, so the registration
     * there lands here, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder; it starts empty and only putBean adds to it.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Must run while onViewChangedNotifier_ is the installed notifier (see onCreate). It assigns
     * every injected field before TargetMainActivity.onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        levelManager = LevelManager_.getInstance_(this);
        hwTokenManager = HWTokenManager_.getInstance_(this, null);
        VersionManager_.getInstance_(this);
        newsSettingManager = NewsSettingManager_.getInstance_(this);
        secVerifyManager = SecVerifyManager_.getInstance_(this, null);
        quitAppActionManager = QuitAppActionManager_.getInstance_(this, null);
        newUserManager = NewUserManager_.getInstance_(this, null);
        // Extras are copied here and again in setIntent, so a redelivered intent refreshes the
        // same fields.
        injectExtras_();
        userService = new UserMethod_(this);
    }

    /**
     * If there are no extras, nothing changes. Each key is copied only when present, so a missing
     * key keeps the field's current value rather than resetting it to false.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("unRead")) {
                extras_.getBoolean("unRead");
            }
            if (extras_.containsKey("needValidPhone")) {
                fromLogin = extras_.getBoolean("needValidPhone");
            }
            if (extras_.containsKey("isFromVideoWhenSplash")) {
                isHeightFixed = extras_.getBoolean("isFromVideoWhenSplash");
            }
        }
    }

    /**
     * Entry point for callers building an intent that targets this generated class.
     */
    public static TargetMainActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new TargetMainActivity_.IntentBuilder_(context);
    }

    @Override
    void fetchBannerList() {
        // The base method runs on a BackgroundExecutor worker. Any Throwable it throws is handed
        // to the default uncaught-exception handler instead of escaping the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TargetMainActivity_.super.fetchBannerList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void showStartupDialogs(final BannerNewsResult rsp) {
        // Posted to the UI thread with zero delay, so the base method always runs there whichever
        // thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TargetMainActivity_.super.showStartupDialogs(rsp);
            }

        }, 0L);
    }

    @Override
    void addBannerItems(final List<BannerNews> bannerNewsList) {
        // Same UI-thread hop as showStartupDialogs, so the base method can touch the banner views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TargetMainActivity_.super.addBannerItems(bannerNewsList);
            }

        }, 0L);
    }

    @Override
    void updateNoticeIcon() {
        // Also marshalled onto the UI thread before delegating to the base method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TargetMainActivity_.super.updateNoticeIcon();
            }

        }, 0L);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was put for that class. The cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong type only fails with ClassCastException where the caller assigns
        // the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: swap in this notifier, inject, run the base onCreate, then restore the
        // previous notifier before inflating. The restore keeps other components' registrations
        // off this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView fires onViewChangedNotifier_, which
        // leads to onViewChanged and setupPage.
        setContentView(R.layout.activity_target_main);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // IDs missing from the layout give null fields. setupPage runs only after all four views
        // are assigned.
        gridView = ((GridView) hasViews.internalFindViewById(R.id.functionGridView));
        bannerPager = ((ViewPagerWithDot) hasViews.internalFindViewById(R.id.viewPager));
        bannerContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.dotLayout));
        headerView = hasViews.internalFindViewById(R.id.root);
        setupPage();
    }

    @Override
    public <T>void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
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
        // Re-reads extras so fields follow the newest intent.
        injectExtras_();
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
        extends ActivityIntentBuilder<TargetMainActivity_.IntentBuilder_>
    {

        /**
         * Both stay null unless set; when set, startForResult prefers them over the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TargetMainActivity_.class);
        }

        /**
         * Writes the key that injectExtras_ copies into isHeightFixed.
         */
        public TargetMainActivity_.IntentBuilder_ fromVideoWhenSplash(boolean fromVideoWhenSplash) {
            return super.extra("isFromVideoWhenSplash", fromVideoWhenSplash);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the framework fragment, then an Activity context. A
            // plain context falls back to startActivity, so requestCode is ignored and no result
            // comes back.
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
