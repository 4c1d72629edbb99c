package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public final class WebBrowserActivity_
    extends WebBrowserActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object> ();

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T > class1) {
        return((T) beanMap.get(class1));
    }

    @Override
    public<T >void putBean(Class<T > class1, T bean) {
        beanMap.put(class1, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_normal_browser);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("baseUrl")) {
                baseUrl = extras_.getString("baseUrl");
            }
            if (extras_.containsKey("content")) {
                content = extras_.getString("content");
            }
            if (extras_.containsKey("fromChat")) {
                fromChat = extras_.getBoolean("fromChat");
            }
            if (extras_.containsKey("isPreview")) {
                isPreview = extras_.getBoolean("isPreview");
            }
            if (extras_.containsKey("track")) {
                track = extras_.getParcelable("track");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static WebBrowserActivity_.IntentBuilder_ intent(Context context) {
        return new WebBrowserActivity_.IntentBuilder_(context);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        browser = ((WebView) hasViews.internalFindViewById(R.id.browser));
        load();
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WebBrowserActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebBrowserActivity_.class);
        }

        public WebBrowserActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public WebBrowserActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        public WebBrowserActivity_.IntentBuilder_ baseUrl(String baseUrl) {
            return super.extra("baseUrl", baseUrl);
        }

        public WebBrowserActivity_.IntentBuilder_ content(String content) {
            return super.extra("content", content);
        }

        public WebBrowserActivity_.IntentBuilder_ fromChat(boolean fromChat) {
            return super.extra("fromChat", fromChat);
        }

        public WebBrowserActivity_.IntentBuilder_ isPreview(boolean isPreview) {
            return super.extra("isPreview", isPreview);
        }

        public WebBrowserActivity_.IntentBuilder_ track(Track track) {
            return super.extra("track", track);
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

}
