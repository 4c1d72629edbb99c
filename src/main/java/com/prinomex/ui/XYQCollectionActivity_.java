/*
 * Wires up XYQCollectionActivity at runtime. onCreate installs this activity's own view-change
 * notifier while beans are assigned, then restores the previous notifier and sets the layout.
 * Every setContentView overload fires that notifier, so onViewChanged binds the view fields by id
 * and then calls afterViews. The class also keeps a per-activity bean map, and its IntentBuilder_
 * starts the activity from a Context or a support Fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.ShareManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XYQCollectionActivity_ extends XYQCollectionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in initBeans and is fired by each setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Maps a bean class to its instance for putBean and getBean.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public static XYQCollectionActivity_ .IntentBuilder_ intent(android.content.Context context) {
        return new XYQCollectionActivity_ .IntentBuilder_(context);
    }

	@SuppressWarnings({
			"unchecked",
			"rawtypes"
	})
	public static XYQCollectionActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
		return new XYQCollectionActivity_ .IntentBuilder_(supportFragment);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_article_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies listeners after inflating, so views are bound whichever overload
        // is used.
        super.setContentView(layoutResID);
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
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never put.
        return ((T) beanMap_.get(beanClass));
    }

    private void initBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the shareManager field before super.onCreate runs.
        shareManager = ShareManager_.getInstance_(this, null);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each field by id from the activity_article_list layout. A missing id leaves its
        // field null. afterViews is called only after all fields are assigned.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        ImageView refreshBtn = ((ImageView) hasViews.internalFindViewById(R.id.refreshBtn));
        ImageView tipsRefresh = ((ImageView) hasViews.internalFindViewById(R.id.tips_refresh));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        bottomView = hasViews.internalFindViewById(R.id.bottom_btn);
        refreshLayout = hasViews.internalFindViewById(R.id.refresh_layout);
        swipeRefresh = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        afterViews();
    }

    /**
     * Builds the intent for this activity. The constructor used decides whether startForResult
     * goes through a support fragment or a context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<XYQCollectionActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, XYQCollectionActivity_.class);
        }

		public IntentBuilder_(Fragment fragment) {
			// The fragment's current activity is used as the context, so the fragment must be
			// attached when this runs.
			super(fragment.getActivity(), XYQCollectionActivity_.class);
			supportFragment_ = fragment;
		}

        @Override
        public PostActivityStarter startForResult(int requestCode) {
        	// Dispatch order: support fragment (without lastOptions), then platform fragment, then
        	// an Activity context via ActivityCompat. Any other context uses plain startActivity,
        	// which carries no request code and so returns no result.
        	if (supportFragment_!= null) {
        		supportFragment_.startActivityForResult(intent, requestCode);
			} 
            else {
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
            return (new PostActivityStarter(context));
        }

    }
}
