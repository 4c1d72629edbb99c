/*
 * Subclass of RecommendActivity that supplies its injected collaborators and its threading. init_
 * fills the error handler, contactManager, xyqManager and the REST client before super.onCreate,
 * and setting the layout then triggers onViewChanged, which starts initRecommendViews.
 * loadRecommendation is moved onto a background executor and showRecommendation back onto the UI
 * thread, so the parent's network call and fragment updates each run on the right thread.
 * IntentBuilder_ builds intents for this screen from a context or a support fragment, and sends
 * startForResult through the fragment when one was given.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.Response;
import com.prinomex.manager.ContactManager_;
import com.prinomex.manager.XYQManager_;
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

public final class RecommendActivity_
  extends RecommendActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; each setContentView overload calls them with
     * this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store for getBean and putBean; putting a key again replaces its value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to this activity's own notifier while it is installed;
        // the previous one is put back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_recommend);
    }

    private void init_(Bundle savedInstanceState) {
        // These must be assigned before the layout is set, because initRecommendViews, reached
        // from setContentView, starts a load that uses userMethod and restErrorHandler.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        contactManager = ContactManager_.getInstance_(this, null);
        xyqManager = XYQManager_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userMethod = new UserMethod_(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each setContentView call runs initRecommendViews again, which shows the progress bar,
        // finds the fragments and starts another load.
        initRecommendViews();
    }

    public static RecommendActivity_.IntentBuilder_ newIntentBuilder(Context context) {
        return new RecommendActivity_.IntentBuilder_(context);
    }

    /**
     * Used when a support fragment launches this screen, so that startForResult delivers the
     * result to that fragment.
     */
    public static RecommendActivity_.IntentBuilder_ newIntentBuilderFor(Fragment fragment) {
        return new RecommendActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void loadRecommendation() {
        // Zero delay, so the task is queued for the background executor at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


                                                                    @Override
                                                                    public void execute() {
                                                                        try {
                                                                            // Calls the parent's body directly; calling
                                                                            // loadRecommendation() here would only queue yet
                                                                            // another task.
                                                                            RecommendActivity_.super.loadRecommendation();
                                                                        } catch (Throwable e) {
                                                                            // Any throwable is passed to the default
                                                                            // uncaught-exception handler, the same path a crash
                                                                            // on a plain thread would take.
                                                                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                                                        }
                                                                    }
                                                                });
    }

    @Override
    void showRecommendation(final Response<Recommendation> response) {
        // Posts the parent's body to the UI thread with no delay; response is final so the
        // runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


                                         @Override
                                         public void run() {
                                             RecommendActivity_.super.showRecommendation(response);
                                         }
                                     }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecommendActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecommendActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order is the support fragment first, so a fragment from newIntentBuilderFor
            // gets the result, then a platform fragment, then an Activity context. A plain Context
            // starts the screen without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since its activity is used as the context.
            super(fragment.getActivity(), RecommendActivity_.class);
            fragmentSupport_ = fragment;
        }

    }

}
