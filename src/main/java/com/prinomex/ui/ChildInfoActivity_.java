/*
 * Extends ChildInfoActivity with AndroidAnnotations wiring. Before the parent's onCreate, it loads
 * six tip strings from resources and creates the error handler and the user REST client. After any
 * setContentView call, it binds the form views and attaches one click listener and three
 * text-change listeners. Three request methods are moved onto background threads, and four result
 * handlers are posted back to the UI thread, so request bodies run off the main thread and result
 * handling runs on it. A nested IntentBuilder_ builds the Intent that opens this screen.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.bean.UserSetting;
import com.prinomex.dao.User;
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

@SuppressLint("InflateParams")
public final class ChildInfoActivity_ extends ChildInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate makes it the current one so init_ registers this activity on
     * it, and each setContentView override fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class. A class never put reads back as null, and putting
     * the same class twice keeps only the last bean.
     */
    private final Map<Class<?>, Object> injectedBeans_ = new HashMap<Class<?> , Object>();

    public ChildInfoActivity_() {
    }

    /**
     * Must run before super.onCreate so the tip strings, errorHandler and userService already hold
     * values when the parent's creation code runs. The registration adds this activity to
     * whichever notifier is current, which onCreate has just set to onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        final Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        targetToMonitorTip = resources.getString(R.string.tips_fill_monitor_info);
        monitorTip = resources.getString(R.string.tips_fill_target_info);
        targetTip = resources.getString(R.string.tips_device_user_info_out_of_48);
        changeTip = resources.getString(R.string.tips_really_user_info_out_of_48);
        deleteTargetTip = resources.getString(R.string.tips_to_delete_target_before_change_role);
        deleteMonitorTip = resources.getString(R.string.tips_to_delete_monitor_before_change_role);
        // The error handler comes from its getInstance_ factory and a new UserMethod_ client is
        // built; each is given this activity as context.
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userService = new UserMethod_(this);
    }

    /**
     * Entry point for opening this screen: call intent(context), then start or startForResult on
     * the builder it returns.
     */
    public static ChildInfoActivity_.IntentBuilder_ intent(Context context) {
        return new ChildInfoActivity_.IntentBuilder_(context);
    }

    @Override
    public <T>
    T getBean(Class<T> clazz) {
        // Unchecked cast; the stored value matches T as long as putBean, which keys by the same
        // class, is the only writer.
        return((T) injectedBeans_.get(clazz));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look views up in this activity's window; an id absent from the current
        // layout gives null.
        return(findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState_) {
        // Swaps in this instance's notifier for init_ and the parent's onCreate, then restores the
        // previous one so later registrations by other components do not land on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after each setContentView. The form fields stay null until a layout is set, and any
        // id missing from that layout leaves its field null.
        passwordRow = hasViews.internalFindViewById(R.id.pw);
        passwordEdit = (EditText) hasViews.internalFindViewById(R.id.password);
        nameEdit = (EditText) hasViews.internalFindViewById(R.id.usname);
        iconImage = (ImageView) hasViews.internalFindViewById(R.id.userface);
        ageEdit = (EditText) hasViews.internalFindViewById(R.id.age);
        phoneEdit = (EditText) hasViews.internalFindViewById(R.id.phone);
        nameHint = (TextView) hasViews.internalFindViewById(R.id.utip);
        phoneHint = (TextView) hasViews.internalFindViewById(R.id.ptip);
        passwordHint = (TextView) hasViews.internalFindViewById(R.id.pwtip);
        roleText = (TextView) hasViews.internalFindViewById(R.id.tips);
        roleButton = (ImageButton) hasViews.internalFindViewById(R.id.changeRole);
        footerView = hasViews.internalFindViewById(R.id.main);
        genderGroup = (RadioGroup) hasViews.internalFindViewById(R.id.sexGroup);
        {
            // Each listener block checks for null, so a layout lacking that view is skipped
            // instead of failing.
            ImageView view = iconImage;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChildInfoActivity_.this.onFaceClick();
                    }

                }

                );
            }
        }
        {
            // Looks the phone field up again instead of reusing phoneEdit. afterTextChanged fires
            // after every edit, setText included, so onPhoneChanged also runs when code fills the
            // field.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.phone));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        ChildInfoActivity_.this.onPhoneChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }

                );
            }
        }
        {
            // Same pattern for the name field: onNameChanged runs after every change.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.usname));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        ChildInfoActivity_.this.onNameChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }

                );
            }
        }
        {
            // Password field: onPasswordChanged runs after every change, and the other two hooks
            // stay empty.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.password));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        ChildInfoActivity_.this.onPasswordChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }

                );
            }
        }
    }

    @Override
    void onChangeRoleResult(final Response<Object> response) {
        // Queues the parent's handler on the UI thread with zero delay, so this may be called from
        // a background task. The response is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChildInfoActivity_.super.onChangeRoleResult(response);
            }

        }

        , 0);
    }

    @Override
    public void onFillInfoResult(final Response<Map<String, Object>> response, final User userInfo) {
        // Same hand-off for the fill-info result; response and userInfo are passed through
        // unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChildInfoActivity_.super.onFillInfoResult(response, userInfo);
            }

        }

        , 0);
    }

    @Override
    public void onModifyUserResult(final Response<Object> response, final User userInfo) {
        // Same hand-off for the modify-user result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChildInfoActivity_.super.onModifyUserResult(response, userInfo);
            }

        }

        , 0);
    }

    @Override
    void onUserSettingResult(final Response<UserSetting> response) {
        // Same hand-off for the user-setting result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChildInfoActivity_.super.onUserSettingResult(response);
            }

        }

        , 0);
    }

    @Override
    void loadUserSetting() {
        // Runs the parent's loadUserSetting on a BackgroundExecutor thread and returns at once.
        // The Task arguments are id, delay and serial, here empty, zero and empty.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChildInfoActivity_.super.loadUserSetting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    @Override
    void requestRoleChange() {
        // Same background dispatch for the parent's requestRoleChange.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChildInfoActivity_.super.requestRoleChange();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    @Override
    public void submitUserInfo() {
        // Same background dispatch for submitUserInfo. The caller gets neither a return value nor
        // an exception back.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChildInfoActivity_.super.submitUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // Stores the bean for its class, replacing any earlier one.
        injectedBeans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Calling super first means the new view tree exists before onViewChanged rebinds the
        // fields; the same holds for all three overloads.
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

    /**
     * Builds an Intent aimed at ChildInfoActivity_ and starts it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChildInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChildInfoActivity_.class);
        }

        /**
         * Picks the starter in this order: a support fragment, then a platform fragment, so the
         * result returns to that fragment. Next comes an Activity context, whose onActivityResult
         * gets the result. Last is a plain startActivity, which drops requestCode so no result
         * comes back. The support-fragment call passes no options bundle.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
