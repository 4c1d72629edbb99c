/*
 * Wires VideoDetailActivity through AndroidAnnotations. onCreate injects the NewsManager and
 * NewsSettingManager beans and the newsId extra before the base onCreate runs. It then sets the
 * layout, whose notification triggers onViewChanged, which binds the share button and calls
 * load(). IntentBuilder_ builds the launch intent with the newsId extra and starts it from a
 * fragment, an activity or a plain context.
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
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.NewsManager_;
import com.prinomex.manager.NewsSettingManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public final class VideoDetailActivity_ extends VideoDetailActivity implements BeanHolder, HasViews, OnViewChangedListener {

    // Receives this activity's registration in init_ and is fired by every setContentView
    // overload.
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    // Class-keyed store behind BeanHolder; getBean returns null for a class that was never put.
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , java.lang.Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        newsManager = NewsManager_.getInstance_(this, null);
        newsSettingManager = NewsSettingManager_.getInstance_(this);
        injectExtras_();
    }

    // Only extras that are present are read, so a missing newsId leaves the field at 0; the "type"
    // value is read and discarded.
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("newsId")) {
                newsId = extras_.getLong("newsId");
            }
            if (extras_.containsKey("type")) {
                extras_.getInt("type");
            }
        }
    }

    public static VideoDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new VideoDetailActivity_.IntentBuilder_(context);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T_ extends android.view.View > T_ internalFindViewById(int id) {
        return ((T_) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while init_ registers its listener; the previous one is
        // restored afterwards. The layout is set last, so views exist before load() runs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_video_detail);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The button is bound before load() runs, because load's handler uses it.
        shareButton = ((ImageView) hasViews.internalFindViewById(R.id.share));
        load();
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies the listener, so setting the content again reruns
        // load().
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so newsId follows the new intent; it does not reload the page.
        injectExtras_();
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VideoDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoDetailActivity_.class);
        }

        public VideoDetailActivity_ .IntentBuilder_ withNewsId(long newsId) {
            // Stored under the "newsId" key that injectExtras_ reads.
            return super.extra("newsId", newsId);
        }

        /**
         * Prefers a support fragment, then a platform fragment, then an activity context. A
         * non-activity context falls back to startActivity, because there is nothing to receive
         * the result there.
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
