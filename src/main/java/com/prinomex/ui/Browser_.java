/*
 * Extends the browser screen with the wiring its inherited fields need. On creation it copies the
 * "url" and "title" intent extras into those fields, then sets the layout. Setting the layout
 * fires a view-changed notification that looks up the web view and calls load(). Three inherited
 * work methods are rerouted: refresh and reset go to the main thread through UiThreadExecutor, and
 * rendering goes to BackgroundExecutor, each ending in the parent's own body. A nested builder
 * creates the Intent that carries the two extras and starts this screen.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.ui.custom.ProgressTXWebView;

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

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public final class Browser_ extends Browser
    implements BeanHolder, HasViews, OnViewChangedListener
{

    // Per-instance notifier. It is made current only during init_, so the listener registration
    // there lands on it, and it is fired on every setContentView call.
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Class-keyed store behind getBean and putBean.
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public Browser_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just swapped to this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Extras are optional. With no bundle or a missing key the field keeps its previous value,
        // so setIntent rereads only the keys a new intent carries.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    public static Browser_.IntentBuilder_ builder(Context context) {
        return new Browser_.IntentBuilder_(context);
    }

    @Override
    void refreshOnUiThread() {
        // Runs the parent's refresh on the main thread with no delay, so callers on any thread may
        // invoke it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Browser_.super.refreshOnUiThread();
            }

        }
        , 0);
    }

    @Override
    void renderInBackground(final Picture reference) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    Browser_.super.renderInBackground(reference);
                } catch (Throwable e) {
                    // A failure in the parent's rendering goes to the process-wide default handler
                    // for the worker thread instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void resetOnUiThread() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Browser_.super.resetOnUiThread();
            }

        }
        , 0);
    }

    public<T >T getBean(Class<T> clazz) {
        // Returns null for a class never put. The cast is unchecked, so a wrong T fails only where
        // the result is used.
        return((T) beans_ .get(clazz));
    }

    public<T extends View > T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: swap in this notifier, register and read extras, run the parent's
        // onCreate, then restore the previous notifier before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChangedNotifier_, which calls onViewChanged, so the page
        // loads after url and title are already in place.
        setContentView(R.layout.activity_internet_browser);
    }

    public void onViewChanged(HasViews hasViews) {
        // Runs after every setContentView call, so each call looks the web view up again and
        // reloads.
        webView = ((ProgressTXWebView) hasViews.internalFindViewById(R.id.webview));
        load();
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps url and title in step with an intent delivered later. It does not trigger a reload
        // by itself.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<Browser_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, Browser_.class);
        }

        public Browser_.IntentBuilder_ title(String title) {
            // Both setters store string extras under the same keys that readIntentExtras reads.
            return super.extra("title", title);
        }

        public Browser_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start target is chosen in order: support fragment, platform fragment, an
            // Activity context, otherwise a plain start. With a plain start no result can come
            // back and requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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
