/*
 * Binds the text screen's single view and its three extras, and builds intents to open it. init_
 * registers the activity with the notifier installed in onCreate and reads the extras before
 * super.onCreate, so the fields already hold the intent's values when the parent runs. Setting the
 * layout afterwards fires onViewChanged, which looks up the content view and calls showContent.
 * The intent builder offers only a context constructor.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class FlowerDesActivity_
    extends FlowerDesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Every setContentView overload notifies it, so the view field is bound again and showContent
     * runs again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Each key overrides its field's default only when present. An intent carrying just desId
     * keeps the default title, and isHtmlText stays false. With no extras bundle at all, every
     * default stays.
     */
    private void readIntentExtras() {
        android.content.Intent intent = this.getIntent();
        Bundle extras_ = intent.getExtras();
        if/**/(extras_!= null) {
            if/**/(extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if/**/(extras_.containsKey("desId")) {
                desId = extras_.getInt("desId");
            }
            if/**/(extras_.containsKey("isHtmlText")) {
                isHtmlText = extras_.getBoolean("isHtmlText");
            }
        }
    }

    public static FlowerDesActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new FlowerDesActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored around init_ and super.onCreate, so only
        // this activity's registration goes to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_grant_flower_des);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only one view is looked up, and showContent runs after it, so contentView is set by the
        // time the text is applied.
        contentView = ((TextView) hasViews.internalFindViewById(R.id.content));
        showContent();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading updates title, desId and isHtmlText, but the text on screen changes only when
        // showContent runs again, which happens on the next content change.
        readIntentExtras();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FlowerDesActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, FlowerDesActivity_.class);
        }

        /**
         * Start the activity with {@link Fragment#startActivityForResult(android.content.Intent, int)}     */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A non-Activity context reaches the final branch, which starts the screen with
            // startActivity and so delivers no result for requestCode.
            if/**/(supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if/**/(fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if/**/((context instanceof Activity)) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context so that the caller can chain a follow-up call after the start.
            return new PostActivityStarter(context);
        }

    }

}
