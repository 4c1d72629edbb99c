/*
 * Subclass of PopularityRankActivity that injects xyqManager, reads the "currentType" extra and
 * binds views before calling afterViews. onCreate makes its own view-change notifier current while
 * init_ registers the listener, looks up the manager and reads extras; after the base onCreate the
 * old notifier is restored and the layout is set, and the setContentView override then triggers
 * onViewChanged. IntentBuilder_ can start the screen from a Context or a support Fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.XYQManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 人气榜 || 捧场榜
 */
public final class PopularityRankActivity_ extends PopularityRankActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Becomes current during onCreate so the registration in init_ lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled by putBean and keyed by class; a class never stored yields null from getBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public PopularityRankActivity_()
    {
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before the views are bound, because afterViews calls loadRank, which needs the
        // manager.
        xyqManager = XYQManager_.getInstance_(this, null);
        readExtras_();
    }

    private void readExtras_()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without the key, currentType keeps its prior value, 0 on a new instance.
        if (bundle != null && bundle.containsKey("currentType"))
            currentType = bundle.getInt("currentType");
    }

    public static com.prinomex.ui.PopularityRankActivity_.IntentBuilder_ intent(Context context)
    {
        return new com.prinomex.ui.PopularityRankActivity_.IntentBuilder_(context);
    }

    public static com.prinomex.ui.PopularityRankActivity_.IntentBuilder_ intent(Fragment fragment)
    {
        return new com.prinomex.ui.PopularityRankActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> class1)
    {
        return (T) beans_.get(class1);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The returned notifier is the previous one, restored once the base onCreate has run.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting the layout here fires onViewChangedNotifier_, which reaches onViewChanged and
        // then afterViews.
        setContentView(R.layout.activity_hot_comments);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        recyclerView = (RecyclerView)hasviews.internalFindViewById(R.id.recyclerView);
        // The layout id is refresh, not refreshLayout.
        refreshLayout = (SHSwipeRefreshLayout)hasviews.internalFindViewById(R.id.refresh);
        // afterViews needs both views assigned, so it runs only after the lookups.
        afterViews();
    }

    @Override
    public <T> void putBean(Class<T> class1, T obj)
    {
        beans_.put(class1, obj);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Only currentType changes; nothing is redrawn.
        readExtras_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment activityFragment;
        private Fragment supportFragment;

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int i)
        {
            // Order: support fragment, framework fragment, Activity context; a plain Context falls
            // back to startActivity, so no result is returned.
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if (activityFragment != null)
                activityFragment.startActivityForResult(intent, i, lastOptions);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ currentType(int i)
        {
            // Stored under "currentType", the key readExtras_ checks.
            return super.extra("currentType", i);
        }

        public IntentBuilder_(Context context1)
        {
            super(context1, PopularityRankActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // getActivity is null for a fragment not attached to an activity, so the fragment must
            // be attached; keeping it routes startForResult through the fragment.
            super(fragment.getActivity(), PopularityRankActivity_.class);
            supportFragment = fragment;
        }
    }

}
