/*
 * Wires ArticleReplyActivity at runtime. onCreate installs its own OnViewChangedNotifier, runs
 * init_ to register as a listener and fetch the three manager beans, calls the parent onCreate,
 * restores the previous notifier and only then sets the layout. Every setContentView overload
 * fires the notifier, and onViewChanged then binds the four view fields and calls setUp.
 * IntentBuilder_ starts this activity from a Context or a support Fragment.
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
import com.prinomex.manager.FMManager_;
import com.prinomex.manager.ShareManager_;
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

public final class ArticleReplyActivity_ extends ArticleReplyActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bean registry keyed by class. getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> beanClass_) {
        return ((T) beanMap_.get(beanClass_));
    }

    @Override
    public <T> void putBean(Class<T> beanClass_, T bean) {
        beanMap_.put(beanClass_, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap surrounds init_ and super.onCreate, so the registration in init_ lands
        // on this activity's own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout last means views are bound and setUp runs only after the beans exist
        // and the parent onCreate has finished.
        setContentView(R.layout.activity_article_list);
    }

    private void init_(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        fmManager = FMManager_.getInstance_(this, null);
        shareManager = ShareManager_.getInstance_(this, null);
    }

    /**
     * Each overload notifies after the content changes, so setting content again would rebind the
     * views and run setUp again.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    public static ArticleReplyActivity_.IntentBuilder_ buildIntent(Context context) {
        return new ArticleReplyActivity_.IntentBuilder_(context);
    }

    public static ArticleReplyActivity_.IntentBuilder_ buildIntentFromFragment(Fragment fragment) {
        return new ArticleReplyActivity_.IntentBuilder_(fragment);
    }

    /**
     * The ids map to fields here: R.id.tips_refresh goes to tipsRefreshImage, R.id.empty to
     * emptyView and R.id.refresh to refreshLayout. setUp is called only after all four are
     * assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        tipsRefreshImage = ((ImageView) hasViews.internalFindViewById(R.id.tips_refresh));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        setUp();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ArticleReplyActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ArticleReplyActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * can route the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ArticleReplyActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * The support fragment takes priority, then the platform fragment, then an Activity
         * context through ActivityCompat with lastOptions. Any other context starts the activity
         * without waiting for a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
