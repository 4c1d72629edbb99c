/*
 * Concrete subclass of XXZBanActivity that wires it up: it injects the manager and the search
 * adapter, reads groupId from the intent extras, binds four views once the layout is set, and then
 * calls afterViews. onCreate installs its own notifier around init_ and super.onCreate, so the
 * listener registered in init_ attaches here. It then sets the layout, which fires onViewChanged
 * through the setContentView overrides. IntentBuilder_ puts groupId under the key loadExtras_
 * expects and starts the screen, for a result when asked.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.XXZManager_;
import com.prinomex.ui.adapter.BanSearchAdapterFactory;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XXZBanActivity_
    extends XXZBanActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; notified after each setContentView.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry for getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beanHolder_ = new HashMap<Class<?> , Object>();

    public static XXZBanActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new XXZBanActivity_ .IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier comes back right after super.onCreate, before the layout is set.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout here triggers view binding and afterViews, after groupId and both
        // beans are in place.
        setContentView(R.layout.activity_xxz_ban);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
        // The search adapter comes from its factory with this activity as context, before
        // afterViews needs it.
        searchAdapter = BanSearchAdapterFactory.create(this, null);
        loadExtras_(getIntent().getExtras());
    }

    /**
     * groupId is a primitive long, so without the key it keeps its default of 0.
     */
    private void loadExtras_(Bundle args) {
        if (args!= null) {
            if (args.containsKey("groupId")) {
                groupId = args.getLong("groupId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchInput = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.username);
        resultContainer = hasViews.internalFindViewById(R.id.form);
        memberList = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        refreshLayout = (SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh);
        afterViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras_(newIntent.getExtras());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int viewId) {
        super.setContentView(viewId);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> classBean) {
        return ((T) beanHolder_.get(classBean));
    }

    @Override
    public <T> void putBean(Class<T> classBean, T bean) {
        beanHolder_.put(classBean, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<XXZBanActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, XXZBanActivity_ .class);
        }

        /**
         * Stores the id as a long extra under the key read by loadExtras_.
         */
        public XXZBanActivity_ .IntentBuilder_ withGroupId(long groupId) {
            return super.extra("groupId", groupId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
