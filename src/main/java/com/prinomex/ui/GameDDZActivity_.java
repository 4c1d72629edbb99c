/*
 * Generated subclass that carries out the injection declared by the annotations on
 * GameDDZActivity. Before onCreate continues it fills the bean fields and the url extra, and once
 * content is set it binds the annotated views by ID and calls load(). A private
 * OnViewChangedNotifier is installed only while init_ runs, so this activity's listener
 * registration lands on it, and every setContentView overload fires it. onGameStart is redirected
 * to the main thread, and IntentBuilder_ builds launch intents that carry the url and title
 * extras.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.BannerAdManager_;
import com.prinomex.manager.DDZScoreTimesManager_;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.util.RewardVideoUtil_;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public final class GameDDZActivity_ extends GameDDZActivity implements BeanHolder, HasViews, OnViewChangedListener {

    // Receives the listener registration made in injectBeans_ and fires onViewChanged after each
    // setContentView.
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    // Bean storage keyed by class for getBean and putBean. A class that was never put returns
    // null.
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    private void init_(Bundle savedInstanceState) {
        injectBeans_();
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in injectBeans_ attach to this activity's
        // notifier. The previous notifier is restored before super.onCreate returns control.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content triggers onViewChanged, which binds the views and runs load().
        // Loading the page therefore always follows bean and extra injection.
        setContentView(R.layout.activity_game_ddz);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from the layout IDs. For example, webView is bound from R.id.browser
        // and soundButton from R.id.sound.
        webView = ((WebView) hasViews.internalFindViewById(R.id.browser));
        soundButton = ((ImageView) hasViews.internalFindViewById(R.id.sound));
        adRightLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ad_right));
        rankView = hasViews.internalFindViewById(R.id.rank);
        rankView1 = hasViews.internalFindViewById(R.id.rank1);
        rankView2 = hasViews.internalFindViewById(R.id.rank2);
        rankView3 = hasViews.internalFindViewById(R.id.rank3);
        rankTipsView = hasViews.internalFindViewById(R.id.rankTips);
        timesText = ((TextView) hasViews.internalFindViewById(R.id.times));
        bannerContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.bannerContainer));
        // Runs after every binding, so each setContentView call loads the page again.
        load();
    }

    @Override
    void onGameStart() {
        // Hands the base implementation to UiThreadExecutor with an empty id and no delay, so its
        // view changes happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GameDDZActivity_.super.onGameStart();
            }
        }, 0L);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras so that url reflects it. The page is not reloaded here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // A key missing from the extras leaves its field unchanged.
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("title")) {
                extras_.getString("title");
            }
        }
    }

    private void injectBeans_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each bean comes from its generated getInstance_ and is given this activity as context.
        this.levelManager = LevelManager_.getInstance_(this);
        this.bannerAdManager = BannerAdManager_.getInstance_(this, null);
        this.xyqManager = XYQManager_.getInstance_(this, null);
        this.scoreTimesManager = DDZScoreTimesManager_.getInstance_(this, null);
        this.rewardVideoUtil = RewardVideoUtil_.getInstance_(this, null);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static GameDDZActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new GameDDZActivity_.IntentBuilder_(context);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GameDDZActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GameDDZActivity_.class);
        }

        public GameDDZActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public GameDDZActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        /**
         * Launch order of precedence: a support fragment first, then a framework fragment, then an
         * Activity context with the request code. Any other context starts the activity without a
         * result, and requestCode is ignored.
         */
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
