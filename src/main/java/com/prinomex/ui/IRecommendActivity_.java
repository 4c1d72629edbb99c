/*
 * Subclass that provides what IRecommendActivity's annotations ask for. onCreate fills the
 * injected beans and the REST client, then sets the layout, and the resulting view-change
 * notification calls setupViews. loadRecommendations is moved onto a background executor and
 * onRecommendationLoaded onto the UI thread, so the base class's network call and view updates run
 * on the right threads. IntentBuilder_ builds the start Intent from a Context or an androidx
 * Fragment.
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

public final class IRecommendActivity_ extends IRecommendActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so that the registration in init_ lands on it.
        // init_ runs before super.onCreate so the fields exist first. The previous notifier is put
        // back, and setContentView comes last because it fires notifyViewChanged and so leads to
        // setupViews.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_i_recommend);
    }

    /**
     * Sets the fields the base class reads: three beans from getInstance_ and a new UserMethod_
     * tied to this activity.
     */
    private void init_(Bundle savedInstanceState) {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        contactManager = ContactManager_.getInstance_(this, null);
        xyqManager = XYQManager_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userMethod = new UserMethod_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies after the layout is in place, so each call reruns
        // setupViews.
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
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are looked up by id here, so only setupViews runs.
        setupViews();
    }


    /**
     * Beans held by this activity, keyed by class; putBean replaces any earlier entry for the
     * class, and getBean returns null if there is none.
     */
    private final Map<Class<?> , Object > beans_ = new HashMap<Class<?> , Object > ();

    @Override
    public < T > void putBean(Class< T  > beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked") //We know class cast are safe
    @Override
    public < T > T getBean(Class< T  > beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public static IRecommendActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new IRecommendActivity_.IntentBuilder_(context);
    }

    public static IRecommendActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new IRecommendActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void loadRecommendations() {
        // Queued with an empty id, a delay of 0 and an empty serial. Any Throwable is passed to
        // the default uncaught exception handler, so it is not silently lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    IRecommendActivity_.super.loadRecommendations();
                } catch (Throwable contextException) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), contextException);
                }
            }
        });
    }

    @Override
    void onRecommendationLoaded(final Response<Recommendation> response) {
        // Posts the base implementation to the main thread with no delay, so the fragment and the
        // progress bar are touched only on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IRecommendActivity_.super.onRecommendationLoaded(response);
            }
        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IRecommendActivity_.IntentBuilder_> {

        private android.app.Fragment fragmentSupport_;
        private androidx.fragment.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, IRecommendActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so it
            // receives the result.
            super(fragment.getActivity(), IRecommendActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
