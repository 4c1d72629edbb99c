/*
 * ModifyPWDActivity_ is the concrete activity for ModifyPWDActivity. It creates the REST client
 * and error handler before super.onCreate, binds view fields once content is set, and then calls
 * setupViews. It also moves submitPasswordReset to a background executor and posts
 * onResetPasswordResponse back to the main thread. An OnViewChangedNotifier links content changes
 * to view binding.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.ResetPassword;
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

public final class ModifyPWDActivity_
    extends ModifyPWDActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ and super.onCreate run, so listener
        // registration attaches here, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content fires onViewChanged, which binds the fields and calls setupViews. It
        // runs after super.onCreate, so BaseActivity's onCreate sees the view fields still unset.
        setContentView(R.layout.activity_modify_pwd);
    }

    /**
     * Registers this activity with the notifier installed in onCreate. It creates the error
     * handler and REST client before any view exists, so setupViews and submitPasswordReset find
     * them ready.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    /**
     * Every setContentView overload notifies afterwards, so each call rebinds the fields and runs
     * setupViews again.
     */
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
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from field names here, for example old_pw_lable feeds
        // oldPasswordLabel. An id missing from the layout leaves its field null.
        oldPasswordInput = hasViews.internalFindViewById(R.id.oldPassword);
        newPasswordInput = hasViews.internalFindViewById(R.id.newPassword);
        confirmPasswordInput = hasViews.internalFindViewById(R.id.confirmPassword);
        oldPasswordLabel = hasViews.internalFindViewById(R.id.old_pw_lable);
        mainView = hasViews.internalFindViewById(R.id.main);
        setupViews();
    }

    /**
     * Beans are keyed by class. get returns null for an unknown class, and put replaces an earlier
     * bean of the same class.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beanMap.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    /**
     * The cast is unchecked, so a wrong view type fails only where the result is assigned.
     */
    @Override
    public <T extends View > T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static ModifyPWDActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new ModifyPWDActivity_.IntentBuilder_(context);
    }

    /**
     * Posts the parent handler to the main thread with no delay. This lets the background submit
     * call it directly.
     */
    @Override
    public void onResetPasswordResponse(final Response<Object> resp, final ResetPassword entity) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ModifyPWDActivity_.super.onResetPasswordResponse(resp, entity);
            }
        }
        , 0);
    }

    /**
     * Runs the parent's network call on the background executor with no id, no delay and no serial
     * group. Any Throwable is passed to the thread's default uncaught-exception handler rather
     * than dropped.
     */
    @Override
    public void submitPasswordReset() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ModifyPWDActivity_.super.submitPasswordReset();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ModifyPWDActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ModifyPWDActivity_.class);
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context.
         * A plain Context falls back to startActivity, so the request code is dropped and no
         * result returns. The support-fragment path passes no launch options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
