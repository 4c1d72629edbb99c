/*
 * Concrete activity that wires up CommentReportActivity: it fills the annotated fields, reads the
 * intent extras, binds the views once a layout is set, and then runs setupViews(). It also turns
 * submitReport() into a background task and handleReportResult() into a main-thread task. In
 * onCreate, injection and extra loading happen before the parent's onCreate, and the layout is set
 * after it; setting the layout is what triggers view binding. The nested IntentBuilder_ starts the
 * screen with typed extras, using the same keys that loadExtras() reads.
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
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.io.Serializable;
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

@SuppressLint({"InflateParams" })
public final class CommentReportActivity_ extends CommentReportActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Class-keyed store behind getBean and putBean; an absent class yields null.
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    public static CommentReportActivity_.IntentBuilder_ intent(
        Context context) {
        return new CommentReportActivity_.IntentBuilder_(context);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    // Registers this activity with the notifier that onCreate has just installed, then injects the
    // error handler, reads the extras and creates the REST client.
    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        loadExtras();
        userMethod = new UserMethod_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's own notifier during injection so the listener registration
        // attaches to it, then restores the previous notifier after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the setContentView override notifies listeners, this call leads to
        // onViewChanged() and then setupViews(); the view fields stay null until it runs.
        setContentView(R.layout.activity_report_comment);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload rebinds the views and reruns setupViews() whenever the
        // content changes.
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
        // Field names differ from the layout ids: categoryGroup comes from R.id.radioGroup, and
        // blockCheckBox comes from R.id.block.
        categoryGroup = hasViews.internalFindViewById(R.id.radioGroup);
        blockCheckBox = hasViews.internalFindViewById(R.id.block);
        // Runs only after both views are bound, because setupViews() reads blockCheckBox.
        setupViews();
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return findViewById(id);
    }

    // A field is overwritten only when its key is present. A missing key keeps the current value,
    // which is null, false or 0 on the first load. The anonymity flag is read from "isAnonymous"
    // and ofId from "of_id".
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("comment")) {
                comment = ((Serializable) extras_.getSerializable("comment"));
            }
            if (extras_.containsKey("commentFrom")) {
                commentFrom = extras_.getString("commentFrom");
            }
            if (extras_.containsKey("isAnonymous")) {
                anonymous = extras_.getBoolean("isAnonymous");
            }
            if (extras_.containsKey("of_id")) {
                ofId = extras_.getLong("of_id");
            }
        }
    }

    @Override
    void handleReportResult(final Response<Object> response, final CommentComplain complain) {
        // Queues the parent's handler on the main thread with no delay, so the progress bar and
        // toast are touched from the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentReportActivity_.super.handleReportResult(response, complain);
            }
        }, 0L);
    }

    @Override
    void submitReport() {
        // Runs the parent's submitReport() on the background executor. Any Throwable is passed to
        // the default uncaught-exception handler so it is not lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CommentReportActivity_.super.submitReport();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloads the extras so that a replacement intent updates comment, commentFrom, anonymous
        // and ofId.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommentReportActivity_.IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, CommentReportActivity_.class);
        }

        /**
         * The keys written here match those that loadExtras() checks, for example withOfId writes
         * "of_id".
         */
        public CommentReportActivity_.IntentBuilder_ withComment(Serializable comment) {
            return super.extra("comment", comment);
        }

        public CommentReportActivity_.IntentBuilder_ withCommentFrom(String commentFrom) {
            return super.extra("commentFrom", commentFrom);
        }

        public CommentReportActivity_.IntentBuilder_ withAnonymous(boolean anonymous) {
            return super.extra("isAnonymous", anonymous);
        }

        public CommentReportActivity_.IntentBuilder_ withOfId(long ofId) {
            return super.extra("of_id", ofId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
