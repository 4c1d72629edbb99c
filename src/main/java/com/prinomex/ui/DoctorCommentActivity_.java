/*
 * Wires DoctorCommentActivity at runtime. onCreate injects the error handler, the REST client and
 * the intent extras before the superclass runs. It then sets the layout, so onViewChanged binds
 * the six views and calls afterViews. postComment is moved onto a background executor and
 * handleCommentResult back onto the UI thread, so the superclass's network call and its UI update
 * each run on the right thread. IntentBuilder_ stores orderId and problemDetails under the same
 * keys that injectExtras_ reads, then launches the activity.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.DoctorAssess;
import com.prinomex.bean.ProblemDetails;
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
public final class DoctorCommentActivity_ extends DoctorCommentActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It is made current during onCreate, so listeners registered in init_
     * attach to this activity and receive its notifyViewChanged calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class for the BeanHolder contract. Each class maps to at most one
     * instance, and a later putBean replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Called from onCreate before super.onCreate, so the error handler, the extras and the REST
     * client are set before any superclass onCreate code or afterViews reads them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        injectExtras_();
        userMethod = new UserMethod_(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, orderId and problemDetails keep their current values. Each key is
        // also checked separately, so a missing key never overwrites a field with null.
        if (extras_!= null) {
            if (extras_.containsKey("orderId")) {
                orderId = extras_.getString("orderId");
            }
            if (extras_.containsKey("problemDetails")) {
                // The cast expects a ProblemDetails under this key, as setProblemDetails stores
                // it. A different Serializable type would throw ClassCastException here.
                problemDetails = ((ProblemDetails) extras_.getSerializable("problemDetails"));
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was stored for the class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static DoctorCommentActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new DoctorCommentActivity_.IntentBuilder_(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current only while init_ and super.onCreate run, then
        // restores the previous one, so components created later are not attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; its notifyViewChanged fires onViewChanged, which binds the views
        // and then calls afterViews.
        setContentView(R.layout.activity_comment_for_doctor);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the newest intent. Keys absent from that intent
        // keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        satisfactionGood = ((TextView) hasViews.internalFindViewById(R.id.good_text));
        satisfactionNormal = ((TextView) hasViews.internalFindViewById(R.id.not_too_bad_text));
        satisfactionBad = ((TextView) hasViews.internalFindViewById(R.id.bad_text));
        assessInput = ((EditText) hasViews.internalFindViewById(R.id.content));
        tipsButton = ((ImageButton) hasViews.internalFindViewById(R.id.submit));
        tipsLabel = ((TextView) hasViews.internalFindViewById(R.id.tips));
        // Called only after all fields are bound, so afterViews can use them without null checks
        // for these ids.
        afterViews();
    }

    @Override
    void postComment() {
       // Empty id and serial with zero delay, so the task starts at once on the shared executor
       // with no serial queue. Any throwable from the superclass call is passed to the default
       // uncaught exception handler rather than lost on the worker thread.
       BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    DoctorCommentActivity_.super.postComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void handleCommentResult(final Response<Object> resultResponse, final DoctorAssess assess) {
        // Posts the superclass handler to the main thread with zero delay, so it can touch views
        // even when called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                DoctorCommentActivity_.super.handleCommentResult(resultResponse, assess);
            }
        }, 0L);
    }

    /**
     * Builds the launch intent for DoctorCommentActivity_. Each setter returns the builder for
     * chaining.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoctorCommentActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorCommentActivity_.class);
        }

        public DoctorCommentActivity_.IntentBuilder_ setOrderId(String orderId) {
            return super.extra("orderId", orderId);
        }

        public DoctorCommentActivity_.IntentBuilder_ setProblemDetails(ProblemDetails problemDetails) {
            return super.extra("problemDetails", problemDetails);
        }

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

}
