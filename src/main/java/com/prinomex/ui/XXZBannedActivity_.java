/*
 * Concrete subclass of XXZBannedActivity that fills in its manager, intent extra and views, and
 * offers an intent builder to start the screen. onCreate makes this instance's view-change
 * notifier current, injects the XXZManager instance and the groupId extra, runs the base onCreate,
 * restores the earlier notifier and then sets the layout. Each setContentView call notifies that
 * notifier, which calls onViewChanged to look up the recycler and refresh layout and then run
 * initViews106. Beans are kept in a per-instance map keyed by class.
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
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.XXZManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XXZBannedActivity_ extends XXZBannedActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the view-change listeners registered while it is the current notifier; each
     * setContentView notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> map_ = new HashMap<Class<?>, Object>();

    public XXZBannedActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier made current in onCreate, so this activity's onViewChanged
        // is attached to its own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fields are filled before super.onCreate so the base class already sees the manager and
        // groupId.
        xxzManager = XXZManager_.getInstance_(this, null);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no groupId key, the field keeps its current value, which is zero on a
        // fresh instance.
        if (extras_!= null) {
            if (extras_.containsKey("groupId")) {
                groupId = extras_.getLong("groupId");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps listeners registered later from attaching to this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs initViews106.
        setContentView(R.layout.activity_article_fans);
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
        // A new intent replaces groupId only if it carries that key; nothing is reloaded here.
        injectExtras_();
    }

    public static XXZBannedActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new XXZBannedActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        // The refresh layout is looked up by the id refresh, not by the field's name.
        refreshLayout = (SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh);
        initViews106();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(final Class<T> clazz) {
        // Returns null for any class never stored with putBean.
        return ((T) map_.get(clazz));
    }

    @Override
    public <T> void putBean(final Class<T> clazz, final T bean) {
        map_.put(clazz, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<XXZBannedActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, XXZBannedActivity_.class);
        }

        /**
         * Stores the value under the key groupId, which injectExtras_ reads back.
         */
        public XXZBannedActivity_.IntentBuilder_ groupId(long groupId) {
            return super.extra("groupId", groupId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then an Activity context
            // through ActivityCompat; any other context gets a plain startActivity, where the
            // request code is not used.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
