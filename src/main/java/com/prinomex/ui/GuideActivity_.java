/*
 * Wires GuideActivity to its runtime inputs. It reads launch extras into registerName, needPhone,
 * userType, isNewDevice and showNewGuide. It creates registerManager, binds guideLayout and
 * skipView, and then calls onViewsReady. It also moves work between threads: registerInBackground
 * runs the parent's body on a background executor, while onRegisterResponse, onNetworkUnavailable
 * and enterMainScreen run the parent's body on the UI thread. IntentBuilder_ writes the same extra
 * keys that loadExtras reads, so callers must launch through it for the fields to be filled.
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

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.base.DeviceUserBeanBackground;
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

@SuppressLint({"InflateParams", "ClickableViewAccessibility", "NewApi"})
public final class GuideActivity_ extends GuideActivity implements BeanHolder, HasViews, OnViewChangedListener {

    // Per-instance notifier fired by every setContentView overload, which binds the views and runs
    // onViewsReady.
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // The setter names differ from the extra keys: for example, setRegisterName writes
    // "hasRegisterName" and setShowNewGuide writes "needShowNewGuideImage".
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GuideActivity_.class);
        }

        public IntentBuilder_ setRegisterName(String registerName) {
            return super.extra("hasRegisterName", registerName);
        }

        public IntentBuilder_ setIsNewDevice(boolean isNewDevice) {
            return super.extra("isNewDevice", isNewDevice);
        }

        public IntentBuilder_ setNeedPhone(String needPhone) {
            return super.extra("needPhoneValue", needPhone);
        }

        public IntentBuilder_ setShowNewGuide(boolean needShowNewGuide) {
            return super.extra("needShowNewGuideImage", needShowNewGuide);
        }

        @Override
        public IntentBuilder_ type(String type) {
            return super.extra("type", type);
        }

        /**
         * Starts through the support fragment, then the platform fragment, then an Activity
         * context. A non-Activity context falls back to plain startActivity, which returns no
         * result.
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

    // Bean registry keyed by class; getBean returns null for a class that was never put.
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
	@Override
	public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    // Runs before the parent's onCreate, while this instance's notifier is current, so the
    // listener registration and registerManager are in place before any view binding.
    private void initInjectedState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        registerManager = DeviceUserBeanBackground.create(this, null);
        CCXRestErrorHandler_.getInstance_(this, null);
        loadExtras();
        new UserMethod_(this);
    }

    // Absent keys leave each field at its current value, which for the two booleans means false on
    // first launch.
    private void loadExtras() {
    	Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hasRegisterName")) {
                registerName = extras_.getString("hasRegisterName");
            }
            if (extras_.containsKey("needPhoneValue")) {
                needPhone = extras_.getString("needPhoneValue");
            }
            if (extras_.containsKey("type")) {
                userType = extras_.getString("type");
            }
            if (extras_.containsKey("isNewDevice")) {
                isNewDevice = extras_.getBoolean("isNewDevice");
            }
            if (extras_.containsKey("needShowNewGuideImage")) {
                showNewGuide = extras_.getBoolean("needShowNewGuideImage");
            }
        }
    }

    // Re-reads extras so the fields follow the newest intent.
    @Override
	public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after the parent's onCreate; setContentView then fires
        // this instance's notifier directly.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_) ;
        initInjectedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_guide);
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

    public static GuideActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new GuideActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings("unchecked")
	@Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are assigned before onViewsReady, which hides them when the guide pages are
        // skipped.
        guideLayout = hasViews.internalFindViewById(R.id.ll);
        skipView = hasViews.internalFindViewById(R.id.skip_view);
        onViewsReady();
    }

    @Override
    protected void registerInBackground() {
        // The parent's body runs off the UI thread, so the network check and registration call do
        // not block the screen. Any Throwable is forwarded to the default uncaught-exception
        // handler rather than being lost on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GuideActivity_.super.registerInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onRegisterResponse(final Response<Map<String, Object>> response, final String phoneNo) {
        // The parent's body runs on the UI thread with no delay, so progressBar and the dialogs
        // can be touched whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GuideActivity_.super.onRegisterResponse(response, phoneNo);
            }
        }, 0L);
    }

    @Override
    public void onNetworkUnavailable() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GuideActivity_.super.onNetworkUnavailable();
            }
        }, 0L);
    }

    @Override
    protected void enterMainScreen(final boolean needValidPhone) {
        // Ensures activity launches and finish happen on the UI thread even when called from
        // onRegisterResponse's flow.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GuideActivity_.super.enterMainScreen(needValidPhone);
            }
        }, 0L);
    }

}
