/*
 * Extends FindXXZActivity to inject its XXZManager, bind its views and offer intent builders for
 * launching it. onCreate makes onViewChangedNotifier_ current while init_ registers this activity
 * and sets xxzManager, then restores the prior notifier and sets the layout. Every setContentView
 * override fires onViewChanged, which binds the search button, input, list and refresh layout,
 * attaches the search click and finally calls initViews35. intentBuilder returns an IntentBuilder_
 * from a Context or support Fragment, and startForResult decides how the launch is made.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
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

public final class FindXXZActivity_
    extends FindXXZActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; a class key never put returns null.
     */
    private final Map<Class<?>, Object> beanMap = new HashMap();

    private void init_(Bundle bundle)
    {
        // Registers with the notifier current at call time, which onCreate has just set to this
        // activity's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate and before the layout is bound, so searches started from the
        // bound views find the manager in place.
        super.xxzManager = XXZManager_.getInstance_(this, null);
    }

    public static IntentBuilder_ intentBuilder(Context context)
    {
        return new IntentBuilder_(context);
    }


    /**
     * Launching from a support fragment lets the result reach that fragment.
     */
    public static IntentBuilder_ intentBuilder(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> class1)
    {
        return (T) beanMap.get(class1);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId)
    {
        return (T)findViewById(viewId);
    }
    @Override
    public void onCreate(Bundle bundle)
    {
        // Saves and swaps the current notifier so registrations in init_ and super.onCreate reach
        // this activity's notifier, then restores it before setContentView binds the views.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.activity_find_xxz);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // These fields must be bound before initViews35 below, because setupList uses
        // refreshLayout and resultList without null checks.
        searchButton = (TextView)hasviews.internalFindViewById(R.id.sure);
        phoneInput = (EditText)hasviews.internalFindViewById(R.id.phone);
        resultList = (RecyclerView)hasviews.internalFindViewById(R.id.recyclerView);
        refreshLayout = (SHSwipeRefreshLayout)hasviews.internalFindViewById(R.id.refresh);
        TextView textview = (TextView)hasviews.internalFindViewById(R.id.empty);
        // A layout without R.id.sure leaves search unwired instead of throwing.
        if(searchButton != null)
        {
            searchButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onSearchClick();
                }

            });
        }
        // Runs last, once every view field is bound.
        initViews35();
    }

    @Override
    public <T>  void putBean(Class<T> class1, T  obj)
    {
        beanMap.put(class1, obj);
    }
    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notifies after inflation so lookups in onViewChanged succeed; the other overloads do the
        // same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams viewgroup_layoutparams)
    {
        super.setContentView(view, viewgroup_layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<FindXXZActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        /**
         * Prefers the support fragment, then a framework fragment, then an Activity context; a
         * non-Activity context falls back to startActivity, so i is dropped and no result returns.
         */
        @Override
        public PostActivityStarter startForResult(int i)
        {
            if(supportFragment_ != null)
            {
                supportFragment_.startActivityForResult(intent, i);
            } else
            {
                if(fragment_ != null)
                {
                    fragment_.startActivityForResult(intent, i, lastOptions);
                } else
                if((context instanceof Activity))
                {
                    ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
                } else
                {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.prinomex.ui.FindXXZActivity_.class);
        }
        public IntentBuilder_(Fragment fragment1)
        {
            // Uses the fragment's activity as context, so the fragment should be attached when the
            // builder is made.
            super(fragment1.getActivity(), com.prinomex.ui.FindXXZActivity_.class);
            // Stored so startForResult routes through the fragment, and the fragment's
            // onActivityResult receives the result.
            supportFragment_ = fragment1;
        }
    }

}
