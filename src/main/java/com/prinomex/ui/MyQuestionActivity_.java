package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.Problems;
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

/**
 * Generated subclass that injects beans and views, and runs the background and UI-thread methods
 * on their executors.
 */
public final class MyQuestionActivity_
    extends MyQuestionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();
    /**
     * Called before super.onCreate so the beans exist before the base class setup can use them.
     */
    private  void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethodService = new UserMethod_(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T>T getBean(Class<T> beanClass) {
        return((T) beanMap_ .get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap_ .put(beanClass, bean);
    }

    @Override
    public void loadMyProblems() {
        // The empty id, zero delay and empty serial mean the task runs at once, with no cancel
        // group or ordering against other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyQuestionActivity_.super.loadMyProblems();
                } catch (Throwable e) {
                    // Errors from the load go to the default handler, so the UI-thread callback
                    // does not run and the spinners stay on.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onProblemsLoaded(final Response<Problems> problems) {
        // Posts the result to the main thread with no delay; the views it touches may only be used
        // there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyQuestionActivity_.super.onProblemsLoaded(problems);
            }

        }
        , 0);
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is active only during super.onCreate, so views bound in that
        // window report here; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and calls initAfterViews, so
        // this must stay after super.onCreate.
        setContentView(R.layout.activity_my_question);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        questionList = hasViews.internalFindViewById(R.id.listview);
        refreshBackground = hasViews.internalFindViewById(R.id.refreshBg);
        refreshButton = hasViews.internalFindViewById(R.id.refreshBtn);
        View view_tips_refresh = hasViews.internalFindViewById(R.id.tips_refresh);
        emptyView = hasViews.internalFindViewById(R.id.empty);
        pullToRefresh = hasViews.internalFindViewById(R.id.pull_to_refresh);
        refreshLayout = hasViews.internalFindViewById(R.id.refresh_layout);
        askButton = hasViews.internalFindViewById(R.id.ask);
        // The ask view may be missing from a layout variant; then no click handler is set.
        if (askButton!= null) {
            askButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyQuestionActivity_.this.showServiceStoppedDialog();
                }

            }
            );
        }
        initAfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MyQuestionActivity_.class);
        }

        /**
         * The support fragment's activity gives the context; startForResult then starts from the
         * fragment so the result comes back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyQuestionActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity can receive a result; any other context starts the screen
                    // plainly and the request code is not used.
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
