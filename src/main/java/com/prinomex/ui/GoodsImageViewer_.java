/*
 * Subclass wiring GoodsImageViewer. onCreate reads the webContent extra, runs the parent onCreate,
 * then sets the layout, and that call triggers onViewChanged, which binds the WebView and calls
 * loadContent. A new intent reloads the extra but does not reload the page. IntentBuilder_,
 * reached through intent(), builds the launching intent and chooses how to start it.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsImageViewer_
    extends GoodsImageViewer
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean cache keyed by class. Lookups cast without checks and return null for a class never
     * stored.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();

    /**
     * Entry point for callers: returns a builder aimed at this class, to which webContent is added
     * before starting.
     */
    public static GoodsImageViewer_.IntentBuilder_ intent(Context context) {
        return new GoodsImageViewer_.IntentBuilder_(context);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return (T) beanMap_.get(clazz);
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    /**
     * Runs before super.onCreate so webContent is set before the page can load.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * webContent keeps its null default when the key is absent; GoodsImageViewer then renders the
     * text null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("webContent")) {
                this.webContent = extras_.getString("webContent");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current during init_, so the listener registration goes to it, and
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_browser_no_bg);
    }

    /**
     * Each variant notifies after the layout is set, so a second call rebinds the WebView and
     * loads the content again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is bound to the id browser, not webView, and must be set before loadContent
        // uses it.
        webView = hasViews.internalFindViewById(R.id.browser);
        loadContent();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GoodsImageViewer_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, GoodsImageViewer_.class);
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context. A
         * non-Activity context starts without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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

        /**
         * Stores the HTML fragment under the key injectExtras_ reads.
         */
        public GoodsImageViewer_.IntentBuilder_ webContent(String webContent) {
            return ((GoodsImageViewer_.IntentBuilder_) super.extra("webContent", webContent));
        }

    }

}
