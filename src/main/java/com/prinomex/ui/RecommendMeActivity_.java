/*
 * Extends RecommendMeActivity to supply its helpers and threading at runtime. init_ fills
 * restErrorHandler, contactManager and userMethod before super.onCreate runs. loadRecommendation
 * moves the parent's body onto the background executor, and showRecommendation posts it to the UI
 * thread. After the layout is set, the view notification calls initViews81, so the title bar,
 * fragment lookup and loading begin only once the views exist. IntentBuilder_ starts the screen
 * from a Context or from a support Fragment.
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

public final class RecommendMeActivity_
    extends RecommendMeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class: a later putBean for the same class replaces the earlier bean, and
     * getBean returns null for a class that was never stored.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private void init_(Bundle savedInstanceState) {
        // The helpers are filled and the listener registered while onCreate has this activity's
        // notifier in place, and all of it happens before the parent's onCreate.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        contactManager = ContactManager_.getInstance_(this, null);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userMethod = new UserMethod_(this);
    }

    public static RecommendMeActivity_.IntentBuilder_ intentFromContext(Context context) {
        return new RecommendMeActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment's activity serves as the context, and the fragment is kept so that
     * startForResult routes the result back to it.
     */
    public static RecommendMeActivity_.IntentBuilder_ intentFromFragment(Fragment supportFragment) {
        return new RecommendMeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void loadRecommendation() {
        // The parent's load, including its blocking REST call, runs off the main thread. A
        // Throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    RecommendMeActivity_.super.loadRecommendation();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showRecommendation(final Response<Recommendation> resp) {
        // The parent's showRecommendation touches the progress bar and the fragment, so it is
        // posted to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RecommendMeActivity_.super.showRecommendation(resp);
            }
        }
        , 0L);
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap wraps init_ so that registration attaches to onViewChangedNotifier_.
        // The previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which runs initViews81, after both the helpers
        // and the parent's onCreate are ready.
        setContentView(R.layout.activity_recommend_me);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener, so each call runs initViews81 again
        // and starts a new load.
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
    public void onViewChanged(HasViews hasViews) {
        // initViews81 depends on the content view existing, which is why it runs from this
        // callback rather than from onCreate.
        initViews81();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecommendMeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecommendMeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RecommendMeActivity_.class);
            fragmentSupport_ = fragment;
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
