/*
 * Subclass of FullScreenActivity that supplies its manager, extras and views through the
 * AndroidAnnotations runtime and offers an intent builder for the extras. onCreate installs this
 * instance's notifier, registers itself, fetches XYQManager and reads the extras, then runs the
 * base onCreate. It inflates no layout itself: the base onCreate's setContentView passes through
 * the overrides here, which bind views via onViewChanged before the base goes on to initPlayer.
 * Builder setters and readIntentExtras share the same key names.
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
import com.prinomex.manager.XYQManager_;
import com.prinomex.widget.video.SampleVideo;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullScreenActivity_
    extends FullScreenActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Must finish before super.onCreate, because the base onCreate reads url, needNoop, ofId and
     * the option flags at once.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        readIntentExtras();
    }

    /**
     * Fields change only for keys that are present. For example, intent(ctx).url(u).start() leaves
     * ofId at 0, so no read-time listener is attached, looping stays off, margins are kept and the
     * edit buttons stay hidden.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("ofId")) {
                ofId = extras_.getLong("ofId");
            }
            if (extras_.containsKey("needRemoveMargin")) {
                needRemoveMargin = ((boolean) extras_.getBoolean("needRemoveMargin"));
            }
            if (extras_.containsKey("needShowModifyUserVideo")) {
                needShowModifyUserVideo = ((boolean) extras_.getBoolean("needShowModifyUserVideo"));
            }
            if (extras_.containsKey("needNoop")) {
                needNoop = ((boolean) extras_.getBoolean("needNoop"));
            }
        }
    }

    public static FullScreenActivity_.IntentBuilder_ intent(Context context) {
        return new FullScreenActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lets the registration in init_ attach to this instance's notifier, which the
        // base onCreate's setContentView then fires.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids differ from field names: modify, delete and layout bind modifyButton, deleteButton
        // and layoutView. No setup method runs here, because the base onCreate configures the
        // player after setContentView returns.
        modifyButton = hasViews.internalFindViewById(R.id.modify);
        deleteButton = hasViews.internalFindViewById(R.id.delete);
        videoPlayer = ((SampleVideo) hasViews.internalFindViewById(R.id.video_player));
        layoutView = hasViews.internalFindViewById(R.id.layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; an unknown class yields null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras when the intent is replaced, keeping earlier values for absent keys; the
        // player is not set up again here.
        super.setIntent(newIntent);
        readIntentExtras();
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

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The result is cast to the caller's expected view type.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment nativeFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, FullScreenActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order: support fragment, framework fragment, Activity context, then plain
            // startActivity, which drops requestCode.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its extra under the field's own name for readIntentExtras. For
         * example, ofId(42) stores a long that turns on progress tracking, since 42 is above zero.
         */
        public FullScreenActivity_.IntentBuilder_ url(String url) {
            return super.extra("url", url);
        }

        public FullScreenActivity_.IntentBuilder_ ofId(long ofId) {
            return super.extra("ofId", ofId);
        }

        public FullScreenActivity_.IntentBuilder_ needRemoveMargin(boolean needRemoveMargin) {
            return super.extra("needRemoveMargin", needRemoveMargin);
        }

        public FullScreenActivity_.IntentBuilder_ needShowModifyUserVideo(boolean needShowModifyUserVideo) {
            return super.extra("needShowModifyUserVideo", needShowModifyUserVideo);
        }

        public FullScreenActivity_.IntentBuilder_ needNoop(boolean needNoop) {
            return super.extra("needNoop", needNoop);
        }

    }

}
