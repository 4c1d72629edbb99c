/*
 * Extends FMDetailActivity to wire it up. During creation it installs its own view-change
 * notifier, creates the error handler and user REST client, and reads the radio id and title from
 * the intent extras. Each setContentView then fires onViewChanged, which binds the layout's views
 * to the parent's fields and calls afterViews. Favorite checking and posting run on a background
 * executor, while their result callbacks are pushed back to the UI thread. A nested builder
 * creates the launching intent, using the same extra keys that are read back here.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.RadioCheck;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.widget.BlurNetworkImageView;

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

public final class FMDetailActivity_ extends FMDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects view-change listeners registered during init_ and notifies them each time content
     * is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean instances keyed by class, filled only through putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public FMDetailActivity_()
    {
    }

    private void init_(Bundle bundle)
    {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_, so it must run after replaceNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        loadIntentExtras();
        userRest = new UserMethod_(this);
    }

    /**
     * A missing key leaves that field unchanged, and with no extras at all nothing is read.
     */
    private void loadIntentExtras()
    {
        // For example, withRadioId(42) on the builder stores "radioId"=42 here, so radioId becomes
        // 42.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) return;
        if(bundle.containsKey("radioId"))
            radioId = bundle.getLong("radioId");
        if(bundle.containsKey("title"))
            radioName = bundle.getString("title");
    }

    public static com.prinomex.ui.FMDetailActivity_.IntentBuilder_ createIntentBuilder(Context context)
    {
        return new com.prinomex.ui.FMDetailActivity_.IntentBuilder_(context);
    }

    // 重写查询是否已经收藏
    @Override
    void checkFavor() {
        // Runs the parent's favorite query off the UI thread; a throw is passed to the default
        // uncaught handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    FMDetailActivity_.super.checkFavor();
                } catch(Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    public <T> T getBean(Class<T> class1)
    {
        // Unchecked cast; returns null for a class never stored with putBean.
        return (T)beans_.get(class1);
    }
    @Override
    void onRadioCheckResult(final Response<RadioCheck> check) {
        // Posts the parent's handler to the UI thread so it can touch views even when called from
        // a background task.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                FMDetailActivity_.super.onRadioCheckResult(check);
            }
        }, 0L);
    }


    // 重写收藏结果
    @Override
    void onFavorResult(final Response<Object> result, final String error) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                FMDetailActivity_.super.onFavorResult(result, error);
            }
        }, 0L);
    }


    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // Swaps in this activity's notifier so init_ registers with it, then restores the previous
        // one after the parent's onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        // The parent's onCreate runs before setContentView, so the view fields are still unset at
        // that point.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Triggers notifyViewChanged, which calls onViewChanged and thus binds the views and runs
        // afterViews.
        setContentView(R.layout.activity_fm_detail);
    }

    public void onViewChanged(HasViews hasviews)
    {
        backgroundImage = (BlurNetworkImageView)hasviews.internalFindViewById(R.id.bg);
        backgroundView = hasviews.internalFindViewById(R.id.cover);
        programTitle = (TextView)hasviews.internalFindViewById(R.id.programName);
        announcerText = (TextView)hasviews.internalFindViewById(R.id.host);
        timeText = (TextView)hasviews.internalFindViewById(R.id.time);
        loadingView = hasviews.internalFindViewById(R.id.progress);
        prevButton = (ImageView)hasviews.internalFindViewById(R.id.btn_pre);
        nextButton = (ImageView)hasviews.internalFindViewById(R.id.btn_next);
        playButton = (ImageView)hasviews.internalFindViewById(R.id.btn_play);
        favorButton = (ImageView)hasviews.internalFindViewById(R.id.favor);
        adSlot = hasviews.internalFindViewById(R.id.adLayout);
        adContainer = (FrameLayout)hasviews.internalFindViewById(R.id.container);
        adCountdownText = (TextView)hasviews.internalFindViewById(R.id.ad_tips);
        // Runs only after every view field above is assigned, so afterViews may use all of them.
        afterViews();
    }

    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }

    @Override
    void postFavorAction(final String action) {
        // Sends the favor action on a background thread; its outcome reaches the UI through
        // onFavorResult.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    FMDetailActivity_.super.postFavorAction(action);
                } catch(Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        // Each setContentView overload notifies listeners after the new layout is in place,
        // rebinding the view fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Keeps radioId and radioName in step with a replacement intent.
        loadIntentExtras();
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PostActivityStarter startForResult(int i)
        {
            // Picks the launcher in order: support fragment, framework fragment, then an Activity
            // context; any other context just starts the activity, so no result comes back.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, i, lastOptions);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.prinomex.ui.FMDetailActivity_.class);
        }

        public IntentBuilder_ withTitle(String s)
        {
            // Uses the same key that loadIntentExtras reads into radioName.
            return extra("title", s);
        }

        public IntentBuilder_ withRadioId(long l)
        {
            // Stored as a long, matching the getLong read in loadIntentExtras.
            return extra("radioId", l);
        }
    }
}
