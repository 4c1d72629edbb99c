/*
 * Wires views, beans and threading for TargetNoteActivity: onCreate creates the REST error handler
 * and client before the parent's onCreate, then setContentView notifies onViewChanged, which looks
 * up every view by id and calls initViews99 last. fetchFitnessLevel is moved onto a background
 * executor and onFitnessLevelResult back onto the UI thread, while IntentBuilder_ starts this
 * screen.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.dao.FitnessLevel;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.widget.RoundImage;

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
public final class TargetNoteActivity_ extends TargetNoteActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only while init_ and the parent's onCreate run,
        // so listeners registered then attach to it, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, which binds fields and
        // calls initViews99.
        setContentView(R.layout.activity_target_note);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The error handler and client are created before the parent's onCreate runs.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    /**
     * Every setContentView overload notifies after the content is set, so views exist when
     * onViewChanged looks them up.
     */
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
    public void onFitnessLevelResult(final Response<FitnessLevel> response) {
        // Posts the parent handler to the UI thread with no delay, so background callers can
        // invoke it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TargetNoteActivity_.super.onFitnessLevelResult(response);
            }
        }, 0);
    }

    @Override
    void fetchFitnessLevel() {
        // Runs the parent's network fetch on the background executor; any throwable is passed to
        // the thread's default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    TargetNoteActivity_.super.fetchFitnessLevel();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * A re-usable empty builder for creating Intents for the {@link TargetNoteActivity} intent.
     */
    @SuppressWarnings("WeakerAccess")
    public static class IntentBuilder_ extends ActivityIntentBuilder<TargetNoteActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, TargetNoteActivity_.class);
        }

        /**
         * Starts from the support fragment if set, then the platform fragment, then an Activity
         * context; a non-Activity context starts plainly, without a request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }

    @Override
    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClazz) {
        return ((T) beans_.get(beanClazz));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userFace = ((RoundImage) hasViews.internalFindViewById(R.id.userface));
        userName = ((TextView) hasViews.internalFindViewById(R.id.username));
        levelName = ((TextView) hasViews.internalFindViewById(R.id.level));
        todayNoteStatus = ((TextView) hasViews.internalFindViewById(R.id.todayIsNote));
        progressBar4 = ((ImageView) hasViews.internalFindViewById(R.id.progress_bar));
        progressBling = ((ImageView) hasViews.internalFindViewById(R.id.progress_bling));
        holdDays = ((TextView) hasViews.internalFindViewById(R.id.hold_days));
        middleItem = ((TextView) hasViews.internalFindViewById(R.id.middle));
        topItem = ((TextView) hasViews.internalFindViewById(R.id.top));
        bottomItem = ((TextView) hasViews.internalFindViewById(R.id.bottom));
        leftItem = ((TextView) hasViews.internalFindViewById(R.id.left));
        rightItem = ((TextView) hasViews.internalFindViewById(R.id.right));
        gossipLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.gossipLayout));
        initViews99();
    }

}
