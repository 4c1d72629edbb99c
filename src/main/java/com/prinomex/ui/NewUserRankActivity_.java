/*
 * Injects the XYQManager into NewUserRankActivity, binds its views, then hands control to
 * setupViews. onCreate makes this instance's notifier current, registers as its listener and fills
 * xyqManager before the parent's onCreate. It then restores the earlier notifier and sets the
 * layout, and the setContentView overrides fire onViewChanged. That binds image and rank_list,
 * then calls setupViews, which starts the first load. IntentBuilder_ launches the screen and
 * chooses the launcher in startForResult.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.XYQManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewUserRankActivity_
        extends NewUserRankActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Current only during onCreate; fired by every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; one object per class key, and a later put replaces an earlier
     * one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate and before setContentView, so xyqManager is set before
        // setupViews calls loadRankData.
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged below.
        setContentView(R.layout.activity_new_user_rank);
    }

    private void initBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null for a class never stored.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before setupViews, which uses image for the background and rankList
        // for the header, adapter and listeners.
        image = (ImageView) hasViews.internalFindViewById(R.id.image);
        rankList = (ListView) hasViews.internalFindViewById(R.id.rank_list);
        setupViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has installed the views, so the lookups above find them.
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

    public static NewUserRankActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new NewUserRankActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<NewUserRankActivity_.IntentBuilder_> {

        /**
         * Support fragment launcher; startForResult checks it first.
         */
        private androidx.fragment.app.Fragment fragment_;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NewUserRankActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is tried in order: support fragment, then platform fragment, then an
            // Activity context via ActivityCompat. Any other context falls back to startActivity,
            // which carries no request code and returns no result.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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
