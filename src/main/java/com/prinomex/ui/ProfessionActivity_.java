/*
 * Extends ProfessionActivity to wire its error handler, REST client, home extra and views, and to
 * run its two annotated methods on the right threads. onCreate registers with its own notifier,
 * fills errorHandler, reads the data extra into home, creates a UserMethod_ client, runs the
 * parent onCreate, then inflates activity_profession, which calls back onViewChanged to bind
 * contentInput and run afterViews. submitProfession goes to a background executor and
 * handleProfessionResult is posted to the UI thread, so the request started by sure runs off the
 * main thread and its result is handled on it. IntentBuilder_ stores home under the data key that
 * loadIntentExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.ProfessionReq;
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

public final class ProfessionActivity_
        extends ProfessionActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_'s registration lands on it, and restores
        // the previous notifier after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView triggers onViewChanged, which binds
        // contentInput before afterViews prefills it.
        setContentView(R.layout.activity_profession);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after inflation, so any layout change binds the fields again.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // errorHandler, home and userMethod are all assigned before super.onCreate, so afterViews
        // and submitProfession find them set.
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        loadIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * Beans keyed by class; a repeated putBean for one class replaces the entry, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?>, Object> superHack$_Bean_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) superHack$_Bean_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        superHack$_Bean_.put(clazz, bean);
    }

    @Override
    public void handleProfessionResult(final Response<Object> object, final ProfessionReq data) {
        {
            // Posts the parent's handling to the UI thread with zero delay, so the background
            // submitProfession can call it directly with the response and the request it sent.
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {

                    ProfessionActivity_.super.handleProfessionResult(object, data);
                }


            }, 0L);
        }
    }

    /**
     * Only a Context entry point is offered; the launch path then depends on whether that context
     * is an Activity.
     */
    public static ProfessionActivity_.IntentBuilder_ intent(Context context) {
        return new ProfessionActivity_.IntentBuilder_(context);
    }

    @Override
    public void submitProfession() {
        {
            // The parent's submitProfession runs on a background executor thread, so the network
            // post does not run on the main thread, and this call returns at once.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


                public void execute() {
                    try {

                        ProfessionActivity_.super.submitProfession();
                    } catch (Throwable e) {
                        // Any Throwable from the request, errors included, is passed to the
                        // default uncaught exception handler.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }


            });
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // contentInput is bound from the content id; if that id is missing from the layout,
        // contentInput stays null.
        contentInput = ((EditText) hasViews.internalFindViewById(R.id.content));
        ImageButton sure = ((ImageButton) hasViews.internalFindViewById(R.id.submit));
        // afterViews runs only after contentInput is assigned, since it may write the title into
        // it.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras after the intent is replaced keeps home in step with the new intent.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        // home is read under the key data, not home. An intent without that key leaves the earlier
        // value in place.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("data")) {
                home = ((MyXYQHome) extras_.getSerializable("data"));
            }
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ProfessionActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ProfessionActivity_.class);
        }

        /**
         * Stores the value under data so that loadIntentExtras finds it.
         */
        public ProfessionActivity_.IntentBuilder_ home(MyXYQHome home) {
            return super.extra("data", home);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is: support fragment, then platform fragment, then an Activity context
            // with the request code, and otherwise a plain startActivity.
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
                };
            };
            return new PostActivityStarter(context);
        }

    }

}
