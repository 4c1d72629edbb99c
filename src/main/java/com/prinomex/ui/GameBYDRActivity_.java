/*
 * Subclass that fills GameBYDRActivity's annotated fields and provides an intent builder for it.
 * onCreate makes its own view-change notifier current, registers this activity and reads extras,
 * then restores the previous notifier; setContentView then notifies, and onViewChanged binds
 * webView and calls load. load therefore runs inside onCreate, after url has been read.
 * IntentBuilder_ puts the "url" and "title" extras and starts the activity from whichever caller
 * it holds.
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
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public final class GameBYDRActivity_ extends GameBYDRActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Per-activity map keyed by class; getBean returns null for a type that was never put.
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    // Registration must happen while onViewChangedNotifier_ is the current notifier, which holds
    // only inside onCreate's swap window; savedInstanceState is not used.
    private void registerAndReadExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    // Copies "url" into the field only when the key is present; otherwise url keeps its previous
    // value.
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("url")) {
                this.url = extras_.getString("url");
            }
            if (extras_.containsKey("title")) {
                extras_.getString("title");
            }
        }
    }

    public static IntentBuilder_ createIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> type) {
        return ((T) beans_.get(type));
    }

    @Override
    public <T> void putBean(Class<T> type, T bean) {
        beans_.put(type, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener attach this activity to
        // onViewChangedNotifier_; restoring afterwards leaves the previous notifier current for
        // anything else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerAndReadExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, and so load, after extras are read and BaseActivity's onCreate
        // has run.
        setContentView(R.layout.activity_game_bydr);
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
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replacing intent updates url, but load is not rerun here, so the page already loaded
        // stays.
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before load because setupWebView and loadUrl use webView.
        this.webView = (WebView) hasViews.internalFindViewById(R.id.browser);
        load();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GameBYDRActivity_.class);
        }

        public GameBYDRActivity_.IntentBuilder_ withTitle(String title) {
            return super.extra("title", title);
        }

        public GameBYDRActivity_.IntentBuilder_ withUrl(String url) {
            // The key must match the "url" lookup in readIntentExtras.
            return super.extra("url", url);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then an Activity context;
            // a plain context falls back to startActivity, so no result is returned for
            // requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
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
