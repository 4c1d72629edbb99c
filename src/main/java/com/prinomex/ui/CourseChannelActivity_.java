/*
 * Subclass that does the injection requested by CourseChannelActivity's annotations. It reads the
 * item extra as a serialized ToolItem, binds the grid view and then calls loadChannels. onCreate
 * makes this instance's notifier current while init_ registers the activity, then restores the old
 * notifier after super.onCreate. The setContentView that follows fires onViewChanged.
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
import com.prinomex.bean.ToolItem;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourseChannelActivity_
    extends CourseChannelActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Must match the key IntentBuilder_.item writes, or toolItem stays null.
     */
    public final static String ITEM_EXTRA = "item";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static CourseChannelActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new CourseChannelActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier. Restoring the previous one
        // afterwards means only the later setContentView triggers the view binding.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_choose_course);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras_();
    }

    /**
     * loadChannels dereferences toolItem, so the item extra is required. A missing key leaves the
     * field as it was.
     */
    private void readExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ITEM_EXTRA)) {
                toolItem = ((ToolItem) extras_.getSerializable(ITEM_EXTRA));
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces toolItem, but the grid is not rebuilt until loadChannels runs
        // again.
        readExtras_();
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public<T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The grid is bound before loadChannels sets its adapter and click listener.
        gridView = hasViews.internalFindViewById(R.id.categoryGridView);
        loadChannels();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CourseChannelActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CourseChannelActivity_.class);
        }

        /**
         * Writes under ITEM_EXTRA, the key that readExtras_ reads back with getSerializable.
         */
        public CourseChannelActivity_.IntentBuilder_ item(ToolItem item) {
            return super.extra(ITEM_EXTRA, item);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start targets are tried in order: support fragment, framework fragment, then an
            // Activity context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started without requestCode.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
