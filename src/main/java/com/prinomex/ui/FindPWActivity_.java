/*
 * Extends FindPWActivity to supply its helpers, bind its views and move chosen calls onto the
 * right thread. onCreate makes this activity's notifier current, init_ fills contactManager,
 * restErrorHandler and userMethod and reads the isFromModifyPw extra, and then setContentView
 * inflates the layout, which fires onViewChanged to bind fields and call afterViews.
 * resetPassword, loadSystemSetting and startCountdown run the base methods on BackgroundExecutor.
 * onSmsResult, onPasswordReset, onSystemSettingLoaded and updateCountdown are posted to
 * UiThreadExecutor, so background work can report back to views. IntentBuilder_ builds the
 * launching intent with the same extra key.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.ResetPassword;
import com.prinomex.bean.Response;
import com.prinomex.manager.ContactManager_;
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

public final class FindPWActivity_
    extends FindPWActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; onCreate makes it current, so the listener registered in init_
     * attaches here and setContentView can notify it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, with one entry per class: a second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Runs while onViewChangedNotifier_ is current, so the registration below attaches to this
     * activity's notifier rather than to whatever notifier was current before onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        contactManager = ContactManager_.getInstance_(this, null);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        loadIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * isResetMode keeps its previous value when there are no extras or the key is absent, so a new
     * intent without the key does not reset it to false.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("isFromModifyPw")) {
                isResetMode = extras_.getBoolean("isFromModifyPw");
            }
        }
    }

    /**
     * Entry point for launching this screen; chain fromModifyPw and a start call on the returned
     * builder.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    protected void onSmsResult(final int result, final Object data) {
        // Posts the base method to the main thread with no delay, because this callback may be
        // called from a background task and the base method may touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindPWActivity_.super.onSmsResult(result, data);
            }

        }
        , 0);
    }

    @Override
    public void onPasswordReset(final Response<Object> resp, final ResetPassword p) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindPWActivity_.super.onPasswordReset(resp, p);
            }

        }
        , 0);
    }

    @Override
    void onSystemSettingLoaded(final Response<Map<String, String>> resp) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindPWActivity_.super.onSystemSettingLoaded(resp);
            }

        }
        , 0);
    }

    @Override
    public void resetPassword() {
        // The base method runs off the main thread; any Throwable goes to the default
        // uncaught-exception handler as if thrown on this thread, so the executor cannot drop it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FindPWActivity_.super.resetPassword();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadSystemSetting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FindPWActivity_.super.loadSystemSetting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void updateCountdown(final int time) {
        // Routed to the main thread so that the background countdown started by startCountdown can
        // call it and still update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindPWActivity_.super.updateCountdown(time);
            }

        }
        , 0);
    }

    @Override
    void startCountdown() {
        // Runs on a background thread, so it must not touch views directly; view updates have to
        // go through the UI-thread overrides such as updateCountdown.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FindPWActivity_.super.startCountdown();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was stored for that class.
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller expecting the wrong view type gets a
        // ClassCastException where the result is assigned.
        return(T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier stays current through init_ and the base onCreate, then the previous one is
        // restored so later registrations by other components do not attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflated after super.onCreate. The overridden setContentView then fires onViewChanged,
        // which binds the fields and calls afterViews.
        setContentView(R.layout.activity_find_pw);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before afterViews so it never sees null views, provided the layout
        // contains these ids.
        codeEditText = ((EditText) hasViews.internalFindViewById(R.id.passwd));
        phoneEditText = ((EditText) hasViews.internalFindViewById(R.id.phone));
        TextView sureView = ((TextView) hasViews.internalFindViewById(R.id.sure));
        tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        getCodeButton = ((Button) hasViews.internalFindViewById(R.id.getCode));
        // Called only after every field above is assigned, so afterViews can use them.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base call comes first so the views exist before listeners look them up; calling
        // setContentView again rebinds the fields and runs afterViews again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Android does not replace getIntent by itself on a new intent, so whoever calls setIntent
        // also refreshes isResetMode from the new extras here.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, FindPWActivity_.class);
        }

        public IntentBuilder_ fromModifyPw(boolean fromModifyPw) {
            // Uses the same key that loadIntentExtras reads.
            return super.extra("isFromModifyPw", fromModifyPw);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch target in priority order: support fragment, then platform fragment, then an
            // Activity context; a plain Context falls back to startActivity, so no result comes
            // back. The support-fragment path does not pass lastOptions.
            if (supportFragment_!= null) {
                supportFragment_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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
