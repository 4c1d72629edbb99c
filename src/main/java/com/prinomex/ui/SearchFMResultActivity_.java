/*
 * Wires up SearchFMResultActivity before and after its own setup. In onCreate it installs a
 * private view-change notifier, registers itself with it, gets the keyword manager and reads the
 * "keyword" extra, then lets the parent's onCreate run and restores the previous notifier. Each
 * setContentView overload then fires onViewChanged, which binds the list and empty views and calls
 * afterViews. IntentBuilder_ builds the launching intent under the same extra key that
 * injectExtras_ reads. beans_ is a per-instance map served through putBean and getBean.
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
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.FMKeywordManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFMResultActivity_
    extends SearchFMResultActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registerOnViewChangedListener in
        // initBeans attaches this activity to onViewChangedNotifier_. Restoring it after
        // super.onCreate keeps later registrations elsewhere from landing on this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so keywordManager and keyword are already set when the
        // parent's onCreate code runs.
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, which binds the views and then runs
        // afterViews.
        setContentView(R.layout.activity_fm_search_result);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the layout is set, so the view lookups in onViewChanged
        // find the inflated views.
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

    private void initBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        keywordManager = FMKeywordManager_.getInstance_(this, null);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts throw ClassCastException if the layout uses other view types under these ids, and
        // fields become null if the ids are absent.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        afterViews();
    }

    /**
     * Only overwrites keyword when the key is present, so a missing extra leaves the current
     * value, which is null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("keyword")) {
                keyword = extras_.getString("keyword");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras makes keyword follow a replaced intent, but an intent without the key
        // keeps the previous keyword.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T surfaces as ClassCastException where the caller assigns the
        // result.
        return ((T) findViewById(id));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        // Keyed by class, so a second bean of the same class replaces the first; getBean returns
        // null for a class never put.
        beans_.put(beanClass, bean);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public static SearchFMResultActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new SearchFMResultActivity_ .IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchFMResultActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchFMResultActivity_ .class);
        }

        public SearchFMResultActivity_ .IntentBuilder_ keyword(String keyword) {
            // The "keyword" key must match the one read in injectExtras_, or the started activity
            // sees no keyword.
            return super.extra("keyword", keyword);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then an Activity context;
            // a plain Context falls back to startActivity, which drops the request code so no
            // result comes back.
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
