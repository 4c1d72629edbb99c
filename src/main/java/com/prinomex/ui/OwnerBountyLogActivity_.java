/*
 * Subclass of OwnerBountyLogActivity that wires its annotated parts. It fetches the XXZManager
 * bean, binds the list and tip views once the layout is set, then runs initView. It also offers an
 * intent builder for launching the screen. onCreate sets up the bean before setting the layout, so
 * initView can load the logs.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

public final class OwnerBountyLogActivity_
        extends OwnerBountyLogActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives the view-change listeners registered for this instance during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs before super.onCreate, so the manager exists before view binding calls initView.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier only for the span of init_ and super.onCreate, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the setContentView override below.
        setContentView(R.layout.activity_bounty_log);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so any new layout rebinds the views and runs initView, which
        // creates a fresh adapter and reloads.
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

    /**
     * Ids differ from the field names: listView maps to R.id.listview and emptyTipsView to
     * R.id.tips.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        emptyTipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        initView();
    }

    /**
     * Returns the bean stored under the class key, or null when none was put.
     */
    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // A later put for the same class replaces the earlier value.
        beans_.put(key, value);
    }

    /**
     * Unchecked cast; a view of another type fails only where the result is used.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Entry point for callers that build a launch intent for this activity.
     */
    public static OwnerBountyLogActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new OwnerBountyLogActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<OwnerBountyLogActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OwnerBountyLogActivity_.class);
        }

        /**
         * Launch order: support fragment, then platform fragment, then the context if it is an
         * Activity. Any other context uses plain startActivity, so no result is delivered for
         * requestCode.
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
