/*
 * Wires HotCommentActivity at runtime: it reads intent extras into targetId and
 * fromUserAchievement, sets the layout, looks up the two views and then calls afterViews. The
 * order is fixed: onCreate loads extras before super.onCreate, and setContentView fires the
 * view-changed notifier, which calls back onViewChanged, so views are bound before afterViews uses
 * them. IntentBuilder_ builds the intent that starts this class, using the same extra keys that
 * loadExtras_ reads.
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
 * Beans are stored per class in onViewChangedListenerMap_ through putBean and fetched by getBean.
 */
public final class HotCommentActivity_ extends HotCommentActivity implements BeanHolder, HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> onViewChangedListenerMap_ = new HashMap<>();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanCls)
    {
        return (T) onViewChangedListenerMap_.get(beanCls);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Its own notifier is installed while init_ and super.onCreate run, so listeners
        // registered then attach to this instance; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which binds views and calls afterViews,
        // so afterViews runs during onCreate.
        setContentView(R.layout.activity_hot_comments);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras_();
    }

    /**
     * Each extra is copied only when its key is present, so absent keys keep the field defaults of
     * 0 and false. The boolean comes from key isFromUserAchievement, not fromUserAchievement.
     */
    private void loadExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("targetId")) {
                targetId = extras_.getLong("targetId");
            }

            if (extras_.containsKey("isFromUserAchievement")) {
                fromUserAchievement = extras_.getBoolean("isFromUserAchievement");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners after the content is in place, so the
        // lookups in onViewChanged can find the new views.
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
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        // The swipe layout is looked up by id refresh, not by its field name.
        refreshLayout = (SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh);
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setIntent(Intent intent) {
        // A new intent replaces the extras, so targetId and fromUserAchievement are read again;
        // nothing is reloaded here.
        super.setIntent(intent);
        loadExtras_();
    }

    @Override
    public <T> void putBean(Class<T> beanCls, T bean)
    {
        onViewChangedListenerMap_.put(beanCls, bean);
    }


    /**
     * Extras are set through targetId and isFromUserAchievement, which write the same keys
     * loadExtras_ reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, HotCommentActivity_.class);
        }

        public IntentBuilder_(Fragment supportFragment) {
            super(supportFragment.getActivity(), HotCommentActivity_.class);
            supportFragment_ = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch target priority is the support fragment, then the platform fragment, then an
            // Activity context; any other context starts the screen with a plain startActivity and
            // no request code.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ isFromUserAchievement(boolean isFromUserAchievement) {
            return super.extra("isFromUserAchievement", isFromUserAchievement);
        }

        public IntentBuilder_ targetId(long targetId) {
            return super.extra("targetId", targetId);
        }
    }
}
