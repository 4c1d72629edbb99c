/*
 * Subclass that is actually launched: it fills in the fields that GroupChatBannedActivity declares
 * through AndroidAnnotations. onCreate registers this activity as the view-changed listener and
 * creates xxzManager before calling the superclass onCreate, then sets the layout. Setting the
 * layout makes onViewChanged look up the RecyclerView and refresh layout and run afterViews, which
 * starts the first load. IntentBuilder_ builds the launch intent for this class.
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
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupChatBannedActivity_ extends GroupChatBannedActivity implements BeanHolder, HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> elseContext_ = new HashMap<Class<?>, Object>();

    public GroupChatBannedActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers on it, then restores the
        // previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which runs afterViews and so loads the list.
        setContentView(R.layout.activity_article_fans);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // The manager is assigned before super.onCreate, so loadBannedMembers finds it ready.
        xxzManager = XXZManager_.getInstance_(this, null);
        loadExtras(getIntent().getExtras());
    }

    private void loadExtras(Bundle extras) {
        if (extras != null) {
            if (extras.containsKey("type")) {
                extras.getString("type");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listener, so the view lookups and afterViews
        // follow any layout change.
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
        // Re-runs extra handling when a new intent replaces the current one.
        loadExtras(newIntent.getExtras());
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) elseContext_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        elseContext_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be found here; initRecycler uses them without null checks.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        // The refresh layout is looked up by the id refresh, not by its field name.
        refreshLayout = hasViews.internalFindViewById(R.id.refresh);
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupChatBannedActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context. Only
            // an Activity context receives a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        @Override
        public IntentBuilder_ type(String type) {
            return (IntentBuilder_) super.extra("type", type);
        }
    }

    /**
     * Entry point for building the launch intent.
     */
    public static IntentBuilder_ createIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }
}
