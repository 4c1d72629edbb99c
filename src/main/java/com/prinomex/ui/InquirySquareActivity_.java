/*
 * Subclass that wires InquirySquareActivity. init_ creates the error handler and REST client
 * before the base onCreate runs. Setting the layout makes onViewChanged bind seven views, hook the
 * ask button to onAskClick and call afterViews. The loadQuestions override moves the base method
 * onto BackgroundExecutor, and the handleProblems override posts the base method to the UI thread.
 * So each load runs its REST call in the background and updates the views on the main thread.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Problems;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.widget.PullToRefreshView;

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

public final class InquirySquareActivity_ extends InquirySquareActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so the listener registered in init_ goes into
        // it; the previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Creates errorHandler and userMethod before the base onCreate, so they exist before
        // afterViews sets them up and sends the first request.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which triggers onViewChanged and so
        // afterViews.
        setContentView(R.layout.activity_inquiry_square);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so calling setContentView again would rebind the fields and run
        // afterViews again, reloading the list.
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
        // Fields are assigned by id and may be null if the layout lacks one; afterViews runs only
        // after all seven are set.
        curtainView = ((CurtainView) hasViews.internalFindViewById(R.id.curtainView));
        refreshButton = ((ImageView) hasViews.internalFindViewById(R.id.refreshBtn));
        tipsRefreshIcon = ((ImageView) hasViews.internalFindViewById(R.id.tips_refresh));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        refreshBg = hasViews.internalFindViewById(R.id.refreshBg);
        askButton = ((Button) hasViews.internalFindViewById(R.id.ask));
        pullToRefresh = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        // The click hookup is skipped when the layout has no ask button.
        if (askButton!= null) {
            askButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAskClick();
                }
            });
        }
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InquirySquareActivity_.class);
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

    @Override
    void loadQuestions() {
        // The base method's blocking REST call runs here, off the UI thread. A Throwable from it
        // goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InquirySquareActivity_.super.loadQuestions();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void handleProblems(final Response<Problems> response) {
        // Posts the base handleProblems to the UI thread, so the view and adapter updates inside
        // it run on the main thread even when called from the background load.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InquirySquareActivity_.super.handleProblems(response);
            }
        }, 0L);
    }

}
