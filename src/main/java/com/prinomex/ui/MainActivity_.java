/*
 * Subclass of MainActivity that injects its managers and map helper, binds views, and moves chosen
 * superclass methods onto the right thread. onCreate makes this activity's own view-change
 * notifier current while initComponents registers the activity as a listener, so the later
 * setContentView call triggers onViewChanged. onViewChanged binds the map container and two icons,
 * attaches their click handlers, and calls initViews58. The map and function-fragment loaders run
 * the superclass code on a background executor after a short delay, while the UI-facing overrides
 * post the superclass call to the main thread. A class-keyed map backs getBean and putBean.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.map.MapStatus;
import com.prinomex.R;
import com.prinomex.manager.HWTokenManager_;
import com.prinomex.manager.VersionManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.fragment.ThreadedTrackMapFragment;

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

public final class MainActivity_
        extends MainActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; every setContentView overload fires it, so listeners
     * registered during onCreate receive the bound view hierarchy.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored under their exact class key, and getBean returns null for a class that was
     * never put.
     */
    private final Map<Class<?> , Object> beanMap_ = (Map)new HashMap();
    // 初始化bean
    private void initComponents(Bundle bundle) {
        // Static registration goes to whichever notifier is current. onCreate makes that
        // viewChangedNotifier_ before calling here, so this activity's onViewChanged is what
        // setContentView later triggers.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        CCXRestErrorHandler_.getInstance_(this, null);
        // These fields are filled before super.onCreate runs, so the superclass onCreate already
        // has the managers and the map helper.
        versionManager = VersionManager_.getInstance_(this);
        hwTokenManager = HWTokenManager_.getInstance_(this, null);
        mapHelper = ThreadedTrackMapFragment.createInstance(this, null);
        new UserMethod_(this);
        recordStartTime();
    }

    @Override
    protected void loadMapAsync() {
        // Runs the superclass loader off the main thread after a 30 ms delay, and any throwable is
        // passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 30L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.loadMapAsync();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void initMap() {
        // Queues the superclass call on the main thread with no delay; even when the caller is
        // already on the main thread, the call is posted rather than run inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.initMap();
            }
        }, 0L);
    }

    @Override
    protected void reloadFunctionFragmentAsync() {
        // Same pattern as loadMapAsync, but with a 10 ms delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 10L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.reloadFunctionFragmentAsync();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateNoticeIcon() {
        // updateNoticeIcon, loadFunctionFragment and both map-status callbacks use this
        // main-thread posting, so callers on any thread reach the superclass code on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.updateNoticeIcon();
            }
        }, 0L);
    }

    @Override
    protected void loadFunctionFragment() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.loadFunctionFragment();
            }
        }, 0L);
    }

    @Override
    public void onMapStatusChangeStart(final MapStatus status, final int i) {
        // The parameters are final so the posted runnable can capture them; the superclass later
        // receives the same status reference.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.onMapStatusChangeStart(status, i);
            }
        }, 0L);
    }

    @Override
    public void onMapStatusChangeStart(final MapStatus status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.onMapStatusChangeStart(status);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in the layout set at the end of onCreate, and a missing id yields
        // null, which the checks below handle by skipping that listener.
        mapContainer = (FrameLayout) hasViews.internalFindViewById(R.id.main);
        this.urgentIcon = ((ImageView) hasViews.internalFindViewById(R.id.refresh));
        this.fillInfoTip = ((ImageView) hasViews.internalFindViewById(R.id.goToRegister));
        // One local is reused for both icons, so each null check guards only its own listener.
        ImageView view = this.urgentIcon;
        if (view != null) {
            // The icon bound from R.id.refresh triggers refreshLocation, and the one from
            // R.id.goToRegister triggers openChildInfo.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.refreshLocation();
                }
            });
        }
        view = this.fillInfoTip;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity_.this.openChildInfo();
                }
            });
        }
        // Runs after both listeners are attached, so initViews58 sees every bound field.
        initViews58();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while the beans are created and super.onCreate
        // runs; the previous notifier is then restored so others are not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but the overridden setContentView still fires
        // viewChangedNotifier_, so onViewChanged runs here, after super.onCreate has finished.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast: the caller gets whatever was stored under that class, or null.
        return (T)this.beanMap_.get(clazz);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        this.beanMap_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is inflated so listeners can find views; the other two overloads
        // do the same.
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
