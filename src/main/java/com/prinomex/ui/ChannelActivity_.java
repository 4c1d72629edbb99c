/*
 * Extends ChannelActivity by filling in its dependencies, intent extras and views, and by moving
 * onChannelSaved onto the UI thread. During onCreate, this instance's OnViewChangedNotifier is
 * made current while init_ registers the activity as a listener, injects settingManager and reads
 * extras. The previous notifier is restored after the parent onCreate returns. Each setContentView
 * overload then fires the notifier, so onViewChanged binds titleView once a layout exists.
 * IntentBuilder_ builds the Intent that opens this activity, and its "type" extra is read back by
 * loadExtras.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.manager.NewsSettingManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelActivity_
    extends ChannelActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{
    /**
     * Holds the listeners registered in init_; it is the current global notifier only for the
     * duration of onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class; getBean returns null for a type never put, and the unchecked cast
     * means a mismatched bean fails only where the caller uses it.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public<T >T getBean(Class<T> type) {
        return ((T) beans_.get(type));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        settingManager = NewsSettingManager_.getInstance_(this);
        loadExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap has to happen before init_, so that registerOnViewChangedListener attaches this
        // activity to its own notifier and not to whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so settingManager, channelType and skippable are already set when the
        // parent's onCreate runs, including any setContentView it calls.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the parent has installed the layout, so the lookup in
        // onViewChanged can find the views.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again when the intent is replaced; a key missing from the new intent
        // leaves the earlier field value unchanged.
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, channelType and skippable keep their current values.
        if (extras_ != null) {
            if (extras_.containsKey("type")) {
                channelType = extras_.getInt("type");
            }
            if (extras_.containsKey("isNeedDisplaySkip")) {
                skippable = extras_.getBoolean("isNeedDisplaySkip");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after every setContentView; a layout without my_category_text leaves titleView
        // null.
        titleView = ((TextView) hasViews.internalFindViewById(R.id.my_category_text));
    }

    @Override
    public<T >void putBean(Class<T> type, T bean) {
        beans_.put(type, bean);
    }

    public static ChannelActivity_ .IntentBuilder_ intent(Context context) {
        return new ChannelActivity_ .IntentBuilder_(context);
    }

    @Override
    public void onChannelSaved(final boolean saveChannel, final Response<?> response, final boolean hasSkippedChannel) {
        // The parent's handler is posted through UiThreadExecutor with an empty id and no delay,
        // so it runs on the UI thread whichever thread reports the save; the parameters are final
        // so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChannelActivity_.super.onChannelSaved(saveChannel, response, hasSkippedChannel);
            }

        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChannelActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ChannelActivity_.class);
        }

        /**
         * Picks the starter in this order: support fragment, then platform fragment, then an
         * Activity context; the support-fragment path does not pass lastOptions.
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
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and a plain start is done.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ChannelActivity_.IntentBuilder_ withType(int type) {
            // Stored under "type", the key loadExtras reads into channelType; no setter here
            // writes "isNeedDisplaySkip".
            return super.extra("type", type);
        }

    }

}
