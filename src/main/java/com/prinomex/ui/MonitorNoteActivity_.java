/*
 * MonitorNoteActivity_ is the concrete activity for MonitorNoteActivity. Before super.onCreate it
 * creates the error handler and REST client and reads targetId from the intent. It binds the view
 * fields after content is set and then calls setupViews. It runs fetchData on a background
 * executor and posts both response handlers to the main thread. Replacing the intent reads
 * targetId again.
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
import com.prinomex.bean.PieChartResponse;
import com.prinomex.bean.Response;
import com.prinomex.dao.FitnessLevel;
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
public final class MonitorNoteActivity_
    extends MonitorNoteActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ and super.onCreate run, and the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content binds the views and calls setupViews, which starts fetchData. That is
        // why init_ must have read targetId already.
        setContentView(R.layout.activity_monitor_note);
    }

    /**
     * Reads targetId before any view exists, so loadTargetInfo and fetchData use the intent's
     * value.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readTargetIdExtra();
        userMethod = new UserMethod_(this);
    }

    /**
     * Each overload notifies afterwards. Another setContentView call rebinds the fields and reruns
     * setupViews, which also fetches again.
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
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from field names, for example pieChat and progress_bar. A missing id
        // leaves its field null.
        pieChart = hasViews.internalFindViewById(R.id.pieChat);
        tipsView = hasViews.internalFindViewById(R.id.tips);
        historyView = hasViews.internalFindViewById(R.id.history);
        userFaceView = hasViews.internalFindViewById(R.id.userface);
        userNameView = hasViews.internalFindViewById(R.id.username);
        levelView = hasViews.internalFindViewById(R.id.level);
        progressBar3 = hasViews.internalFindViewById(R.id.progress_bar);
        progressBling = hasViews.internalFindViewById(R.id.progress_bling);
        setupViews();
    }

    /**
     * Class-keyed map: get returns null when the class is absent, and put overwrites.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beanMap.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    /**
     * Unchecked cast, so a wrong view type fails at assignment.
     */
    @Override
    public <T extends View > T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Posts to the main thread with no delay, so fetchData can call it from its background thread.
     */
    @Override
    void onPieChartResponse(final Response<PieChartResponse> resp) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MonitorNoteActivity_.super.onPieChartResponse(resp);
            }
        }
        , 0);
    }

    /**
     * Also posted to the main thread, because fetchData calls it from the background, including on
     * failures.
     */
    @Override
    public void onFitnessLevelResponse(final Response<FitnessLevel> resp) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MonitorNoteActivity_.super.onFitnessLevelResponse(resp);
            }
        }
        , 0);
    }

    /**
     * Moves the network sequence off the calling thread, including calls from the main-thread
     * event handler. Any Throwable goes to the default uncaught-exception handler.
     */
    @Override
    void fetchData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MonitorNoteActivity_.super.fetchData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Reads targetId again from the new intent. It does not fetch or reload anything.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readTargetIdExtra();
    }

    /**
     * If there are no extras or no "targetId" key, targetId keeps its current value.
     */
    private void readTargetIdExtra() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("targetId")) {
                targetId = extras_.getLong("targetId");
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MonitorNoteActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, MonitorNoteActivity_.class);
        }

        /**
         * Tries the support fragment, then the framework fragment, then an Activity context. A
         * non-Activity context uses startActivity, which drops the request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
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

    }

}
