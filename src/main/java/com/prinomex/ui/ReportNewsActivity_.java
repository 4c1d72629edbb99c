/*
 * Wires ReportNewsActivity to AndroidAnnotations at runtime. onCreate registers this activity for
 * view changes on its own notifier, creates the error handler and REST client, and reads newsId;
 * it then sets the report layout, which binds the radio group and text field and calls afterViews.
 * submitReport is redirected to BackgroundExecutor, and handleReportResponse to the UI thread, so
 * the network call and the UI update run on separate threads. The nested intent builder passes
 * newsId as an extra.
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
import android.widget.RadioGroup;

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
public final class ReportNewsActivity_
    extends ReportNewsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; setContentView fires it so onViewChanged can bind views.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ and super.onCreate run; the previous one is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so newsId, errorHandler and userService are set first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged and thus afterViews once super.onCreate has finished.
        setContentView(R.layout.activity_report_news);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        restloadNewsId();
        userService = new UserMethod_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of the stored value, or null when the key was never stored.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates newsId only if it carries the key.
        restloadNewsId();
    }

    private void restloadNewsId() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null && extras.containsKey("newsId")) {
            // Left unchanged when the extra is missing, so newsId stays 0 for a fresh launch
            // without it.
            newsId = extras.getLong("newsId");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the layout's radioGroup and content ids to the fields that valid and submitReport
        // read.
        categoryGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        contentEdit = ((EditText) hasViews.internalFindViewById(R.id.content));
        afterViews();
    }

    @Override
    void handleReportResponse(final Response<Object> response) {
        // Posts the parent's handler to the UI thread with no delay, since submitReport calls it
        // from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReportNewsActivity_.super.handleReportResponse(response);
            }

        }, 0L);
    }

    @Override
    void submitReport() {
        // Runs the parent's submitReport on a background executor with no delay, so the REST call
        // stays off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ReportNewsActivity_.super.submitReport();
                } catch (Throwable e) {
                    // Any failure, including a REST exception, is passed to the thread's default
                    // uncaught handler rather than swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Start point for callers: set newsId on the returned builder, then launch it.
     */
    public static ReportNewsActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new ReportNewsActivity_ .IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReportNewsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ReportNewsActivity_.class);
        }

        /**
         * Reads each fragment field once into a local, then launches via androidx fragment,
         * platform fragment, or the context, in that order. lastOptions are not passed on the
         * androidx path, and a non-Activity context uses startActivity, which ignores requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment supportFragment = supportFragment_;
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = fragment_;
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

        public ReportNewsActivity_.IntentBuilder_ setNewsId(long newsId) {
            // Stored under "newsId", the same key restloadNewsId reads.
            return super.extra("newsId", newsId);
        }

    }

}
