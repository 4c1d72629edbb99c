/*
 * Extends RecommendDoctorActivity to supply its helpers, intent extras and views at runtime, and
 * to run postQuestion on a background thread and onQuestionPosted on the UI thread. onCreate swaps
 * in this instance's view notifier around init_, which registers the activity as a listener, fills
 * restErrorHandler and userMethod and reads the extras. It then restores the previous notifier and
 * sets the layout. Each setContentView call notifies the listener, so onViewChanged binds the list
 * and button and calls setupViews. IntentBuilder_ writes the same "result" and "request" extras
 * that readIntentExtras reads back, both at start and whenever setIntent replaces the intent.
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
import android.widget.Button;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.ProblemRequest;
import com.prinomex.bean.ProblemResult;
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
public final class RecommendDoctorActivity_
    extends RecommendDoctorActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their class, so putBean replaces any earlier bean of the same class and
     * getBean returns null for a class that was never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T >T getBean(Class<T> clazz) {
        // The cast is unchecked, so a wrong type surfaces only as a ClassCastException where the
        // caller uses the result.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_, so later notifications from that notifier reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // These helpers are assigned before super.onCreate runs, so they are already non-null
        // inside the parent's onCreate.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);

        readIntentExtras();

        userMethod = new UserMethod_(this);
    }

    private void readIntentExtras() {
        // Each key is read only when present, so a missing key leaves the field's previous value
        // rather than clearing it. A value of another type under the key throws
        // ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("result")) {
                problemResult = ((ProblemResult) extras_.getSerializable("result"));
            }
            if (extras_.containsKey("request")) {
                problemRequest = ((ProblemRequest) extras_.getSerializable("request"));
            }
        }
    }

    public static RecommendDoctorActivity_.IntentBuilder_ intentFromContext(Context context) {
        return new RecommendDoctorActivity_.IntentBuilder_(context);
    }

    @Override
    public void onQuestionPosted(final Response<ProblemResult> result) {
        // The parent's handler is passed to the UI thread executor with zero delay, so a
        // background caller can report the result and the UI work still happens on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RecommendDoctorActivity_.super.onQuestionPosted(result);
            }
        }
        , 0L);
    }

    @Override
    void postQuestion() {
        // The parent's postQuestion runs on the background executor, so the caller returns at
        // once. Any Throwable is passed to the default uncaught-exception handler instead of being
        // lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    RecommendDoctorActivity_.super.postQuestion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must wrap init_ so that registration attaches to this activity's
        // notifier. The previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the fields and extras are in place, so onViewChanged and
        // setupViews can use them.
        setContentView(R.layout.activity_recommend_doctor);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after the content is replaced, so views are
        // looked up again against the new hierarchy.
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
        super.setIntent(newIntent);
        // super.setIntent runs first so that getIntent returns the new intent; the extras are then
        // read from it.
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups return null when the layout lacks that id. The click listener is attached
        // only when the button is found.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        submitButton = ((Button) hasViews.internalFindViewById(R.id.ask));
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RecommendDoctorActivity_.this.submitQuestion();
                }
            }

            );
        }
        // setupViews runs only after both view fields are assigned.
        setupViews();
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * withRequest and withResult store the extras under "request" and "result", the keys
     * readIntentExtras looks for.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecommendDoctorActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RecommendDoctorActivity_.class);
        }

        public RecommendDoctorActivity_.IntentBuilder_ withRequest(ProblemRequest request) {
            return super.extra("request", request);
        }

        public RecommendDoctorActivity_.IntentBuilder_ withResult(ProblemResult result) {
            return super.extra("result", result);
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
