/*
 * Extends TargetProfileActivity with view binding, injected helpers and threading for the
 * target-profile screen. onCreate makes this activity's own view-change notifier current, runs
 * init_ to inject the REST error handler and userMethod, calls the parent onCreate, then restores
 * the previous notifier before inflating the layout. Every setContentView override fires
 * onViewChanged, which assigns the view fields, attaches the relieve click handler and then calls
 * bindProfile. submitRelieve runs the parent's work on a background executor, and onRelieveResult
 * hands the parent's handling to the UI thread.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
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

@SuppressLint("InflateParams")
public final class TargetProfileActivity_
    extends TargetProfileActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity. Listeners registered while it is the current notifier are called
     * back whenever a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class. getBean returns null for a class that was never put, and putting the
     * same class twice replaces the earlier bean.
     */
    private final Map<Class<?> , Object> classMap_ = new HashMap<Class<?> , Object> ();

    /**
     * Runs before super.onCreate, so restErrorHandler and userMethod are already set when the
     * parent's onCreate executes.
     */
    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, and onCreate has just made that
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        @SuppressWarnings("unchecked")
        T result = ((T) classMap_ .get(clazz));
        return result;
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        classMap_ .put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, and the call after super.onCreate
        // puts it back. Without that restore, later registrations elsewhere would land in this
        // activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore. The override below notifies, which runs onViewChanged and
        // binds the fields.
        setContentView(R.layout.activity_profile_target);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so replacing the layout by any route binds the
        // fields again.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type only fails as a ClassCastException at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null when its id is missing from the current layout.
        nameText = ((TextView) hasViews.internalFindViewById(R.id.usname));
        avatar = ((ImageView) hasViews.internalFindViewById(R.id.userface));
        ageText = ((TextView) hasViews.internalFindViewById(R.id.age));
        genderText = ((TextView) hasViews.internalFindViewById(R.id.sex));
        phoneText = ((TextView) hasViews.internalFindViewById(R.id.phone));
        relieveButton = ((Button) hasViews.internalFindViewById(R.id.relieve));
        {
            // The listener is attached only when the view exists, so a layout without the relieve
            // id gets no click handling.
            View view = hasViews.internalFindViewById(R.id.relieve);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TargetProfileActivity_.this.showRelieveConfirm();
                    }

                }
                );
            }
        }
        // Runs last, once every field above has been assigned, so bindProfile can use them.
        bindProfile();
    }

    @Override
    public<T >void onRelieveResult(final Response<T> relieveResult) {
        // Posted with an empty id and zero delay, so the parent's result handling runs on the main
        // thread even when called from the background task started by submitRelieve.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TargetProfileActivity_ .super.onRelieveResult(relieveResult);
            }
        }
        , 0);
    }

    @Override
    void submitRelieve() {
        // Runs the parent's submitRelieve off the main thread; the task has an empty id, zero
        // delay and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TargetProfileActivity_ .super.submitRelieve();
                } catch (Throwable e) {
                    // Anything thrown is passed to the default uncaught-exception handler instead
                    // of ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TargetProfileActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, TargetProfileActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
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
            // Returned bound to the same context the intent was started from.
            return new PostActivityStarter(context);
        }

    }

}
