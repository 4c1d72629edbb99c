/*
 * Wires up SearchOFResultActivity. onCreate installs its own view-change notifier, registers this
 * activity, gets a ContactManager and reads the four search extras, then runs the parent's
 * onCreate and restores the earlier notifier. Setting the layout fires onViewChanged, which binds
 * the recycler, refresh and empty views and then calls setupPage, which starts the search.
 * IntentBuilder_ writes the extras under the same capitalised keys that injectExtras_ reads, so
 * the two must stay in step.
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
import com.prinomex.manager.ContactManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchOFResultActivity_
    extends SearchOFResultActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier lets registerOnViewChangedListener inside initBeans attach
        // this activity to onViewChangedNotifier_; the earlier notifier is put back once the
        // parent's onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // contactManager and the extras must be ready before the parent's onCreate and before
        // setupPage, which calls contactManager.findXY with them.
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView triggers onViewChanged and therefore setupPage, which starts the search
        // request.
        setContentView(R.layout.activity_of_search_result);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set ensures the lookups in onViewChanged see the new view
        // tree.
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
        contactManager = ContactManager_.getInstance_(this, null);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setupPage uses all three views, so each id must exist in the layout with a matching
        // type, or setup fails with a null or cast error.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        setupPage();
    }

    /**
     * The keys are capitalised ("Index", "Gender", "Age", "Single") and match the builder's
     * setters. A key that is absent leaves its field unchanged, which is null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("Index")) {
                index = extras_.getString("Index");
            }
            if (extras_.containsKey("Gender")) {
                gender = extras_.getString("Gender");
            }
            if (extras_.containsKey("Age")) {
                age = extras_.getString("Age");
            }
            if (extras_.containsKey("Single")) {
                single = extras_.getString("Single");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injecting after a new intent updates only the keys it contains. Any search that
        // already ran is not repeated here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, and a mismatch throws
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        // One bean per class key; a repeat put replaces the earlier bean, and getBean returns null
        // for an unknown class.
        beans_.put(beanClass, bean);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public static SearchOFResultActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new SearchOFResultActivity_ .IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchOFResultActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchOFResultActivity_ .class);
        }

        public SearchOFResultActivity_ .IntentBuilder_ age(String age) {
            // Each setter stores one string under the key injectExtras_ expects, for example
            // age("30") puts "30" under "Age".
            return super.extra("Age", age);
        }

        public SearchOFResultActivity_ .IntentBuilder_ gender(String gender) {
            return super.extra("Gender", gender);
        }

        public SearchOFResultActivity_ .IntentBuilder_ index(String index) {
            return super.extra("Index", index);
        }

        public SearchOFResultActivity_ .IntentBuilder_ single(String single) {
            return super.extra("Single", single);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context. A non-Activity context can only startActivity, so requestCode is lost and
            // no result is returned.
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
