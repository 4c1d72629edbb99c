/*
 * Subclass of AppIntroActivity that supplies its collaborators, binds its views and moves selected
 * methods onto worker or main threads. onCreate injects the error handler, account service, rest
 * client and the "name" extra before the parent onCreate runs. It then sets the intro layout,
 * which fires onViewChanged to look up views and attach click handlers. fetchOrRegister,
 * loginInBackground and the load, fetch and reset methods are queued on the background executor.
 * The result callbacks overridden here, along with showNoNetwork and toMainScreen, are posted to
 * the main thread, so background steps can call them directly. IntentBuilder_ builds and starts
 * intents for this class.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.base.DeviceUserBeanBackground_;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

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

/**
 * Implements BeanHolder through beans_, HasViews through internalFindViewById and
 * OnViewChangedListener through onViewChanged, while the base class keeps the screen's own logic.
 */
public final class AppIntroActivity_ extends AppIntroActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. The setContentView overloads use it to deliver onViewChanged, and
     * the registration in init_ lands on it because onCreate installs it as the current notifier
     * first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored through putBean, keyed by their class. A later put for the same class replaces
     * the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Starting point for launching this activity: returns a builder bound to the given context, to
     * which name can add the extra before starting.
     */
    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Runs inside onCreate while this instance's notifier is installed, so registering here
     * attaches onViewChanged to it. Fields are set before the parent onCreate so code there can
     * already use them, but views are not bound yet at that point.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        accountService = DeviceUserBeanBackground_.getInstance_(this, null);
        // Extras are read here and again whenever setIntent replaces the intent, so
        // extraUserName always follows the current intent.
        injectExtras_();
        userMethod = new UserMethod_(this);
    }

    /**
     * Leaves extraUserName unchanged when the intent has no extras or no "name" key, so an intent
     * without it keeps the earlier value. A key stored with a null value sets the field to null.
     */
    private void injectExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("name")) {
            extraUserName = extras.getString("name");
        }
    }

    @Override
    protected void fetchOrRegister() {
        // Queues the parent's fetchOrRegister on the background executor with no delay and returns
        // at once, so the caller never waits for the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppIntroActivity_.super.fetchOrRegister();
                } catch (Throwable e) {
                    // Anything thrown by the parent call goes to the process-wide default handler
                    // for the worker thread instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCheckResult(Response<Map<String, Object>> response, String text) {
        // Posts the parent handler to the main thread with no delay, so background request code
        // can report a result from a worker thread. The parent body runs later, not within this
        // call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.onCheckResult(response, text);
            }
        }, 0L);
    }

    @Override
    public void onRegisterResult(Response<Map<String, Object>> response, String text) {
        // Same main-thread handoff as onCheckResult, here for the registration result and its
        // text.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.onRegisterResult(response, text);
            }
        }, 0L);
    }

    @Override
    public void onResetResult(Response<Map<String, Object>> response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.onResetResult(response);
            }
        }, 0L);
    }

    @Override
    protected void handleLoginFailure(Response<User> response) {
        // Login failure handling touches the screen, so it is posted to the main thread like the
        // other result callbacks.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.handleLoginFailure(response);
            }
        }, 0L);
    }

    @Override
    void onHomeAndTimeResult(Response<HomeAndTime> response, User user) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.onHomeAndTimeResult(response, user);
            }
        }, 0L);
    }

    @Override
    public void onCurrentUserLoaded(boolean flag) {
        // The flag is captured by the posted task, so the value seen by the parent is the one
        // passed at call time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.onCurrentUserLoaded(flag);
            }
        }, 0L);
    }

    @Override
    void onPushIdResult(Response<Map<String, String>> response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.onPushIdResult(response);
            }
        }, 0L);
    }

    @Override
    void onResetPushResult(User user, Response<Object> response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.onResetPushResult(user, response);
            }
        }, 0L);
    }

    @Override
    protected void onAlarmsResult(Response<List<PostAlarm>> response, User user) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.onAlarmsResult(response, user);
            }
        }, 0L);
    }

    @Override
    void onSystemSettingResult(Response<Map<String, String>> response, boolean flag) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.onSystemSettingResult(response, flag);
            }
        }, 0L);
    }

    @Override
    protected void loginInBackground() {
        // Runs the parent login on the background executor. Any result the parent passes to the
        // callbacks overridden in this class is moved back to the main thread by those callbacks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppIntroActivity_.super.loginInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showNoNetwork() {
        // Posted to the main thread so the no-network notice can be requested from background
        // work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.showNoNetwork();
            }
        }, 0L);
    }

    @Override
    void loadAlarms(User user) {
        // loadAlarms, loadHomeAndTime, fetchSystemSetting and resetPushPara each queue their own
        // task, and nothing in these methods orders those tasks against one another.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppIntroActivity_.super.loadAlarms(user);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadHomeAndTime(User user) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppIntroActivity_.super.loadHomeAndTime(user);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void fetchSystemSetting(boolean flag) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppIntroActivity_.super.fetchSystemSetting(flag);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked: the stored value is returned as T on the assumption that putBean
        // stored it under its own class. A class never stored yields null.
        return (T) beans_.get(key);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged, and it returns null when the current layout has no view
        // with that id.
        return findViewById(id);
    }

    @Override
    protected void resetPushPara(User user) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppIntroActivity_.super.resetPushPara(user);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void toMainScreen(boolean flag) {
        // Navigation to the main screen is posted to the main thread, so the background steps may
        // call it directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppIntroActivity_.super.toMainScreen(flag);
            }
        }, 0L);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier only around init_ and the parent onCreate, then
        // restores the previous one. Registrations made in that window therefore attach here and
        // not to an enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate, so view fields and click handlers exist
        // only from this point on.
        setContentView(R.layout.activity_intro);
    }

    public void setContentView(int layoutResID) {
        // Each overload notifies after the parent sets the content. Setting content again rebinds
        // the view fields and reattaches click handlers to the new views.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // Fields are filled from the current layout, and an id absent from it leaves that field
        // null.
        backButton = hasViews.internalFindViewById(R.id.login_button);
        usernameEdit = hasViews.internalFindViewById(R.id.usname);
        passwordEdit = hasViews.internalFindViewById(R.id.passwd);
        logoImage = hasViews.internalFindViewById(R.id.findPassword);
        bottomButton = hasViews.internalFindViewById(R.id.newUser);
        ScrollView scrollLayout = hasViews.internalFindViewById(R.id.scroll);
        agreeCheckBox = hasViews.internalFindViewById(R.id.agree);
        keyboardImage = hasViews.internalFindViewById(R.id.logo);
        View termsLink = hasViews.internalFindViewById(R.id.appTerms);
        View privacyLink = hasViews.internalFindViewById(R.id.userPrivacy);
        // Handlers are attached only to views that were found. Each calls the activity method at
        // click time, so an override of that method changes what the click does.
        if (logoImage!= null) {
            logoImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppIntroActivity_.this.openFindPassword();
                }

            }
            );
        }
        {
            if (backButton!= null) {
                backButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AppIntroActivity_.this.onSubmitClick();
                    }

                }
                );
            }
        }
        {
            if (termsLink!= null) {
                termsLink.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AppIntroActivity_.this.openTerms();
                    }

                }
                );
            }
        }
        {
            if (privacyLink!= null) {
                privacyLink.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AppIntroActivity_.this.openPrivacy();
                    }

                }
                );
            }
        }
        // Called last, after every field above has been assigned, even if some of them are null.
        initViews15();
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * Re-injects extras so a delivered intent replaces extraUserName when it carries "name".
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppIntroActivity_.class);
        }

        /**
         * Adds the "name" extra that injectExtras_ reads into extraUserName when the activity
         * starts.
         */
        public IntentBuilder_ name(String name) {
            return ((IntentBuilder_) super.extra("name", name));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the first available launcher: a support fragment (which gets no
            // options bundle), then a platform fragment, then the context as an Activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }
            else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
                else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    }
                    else {
                        // A context that is not an Activity falls back to startActivity, which
                        // drops the request code, so no result comes back on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
