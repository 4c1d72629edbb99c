/*
 * Subclass of RecommendRankingListActivity that fills the inherited xyqManager and rankList fields
 * and runs initViews82 once views exist. onCreate makes its own OnViewChangedNotifier current
 * while init_ registers this activity and obtains XYQManager_, then restores the previous notifier
 * and sets the activity_group_rank layout. Every setContentView overload notifies that listener,
 * which triggers onViewChanged. The static intent methods return an IntentBuilder_ aimed at this
 * subclass, and putBean and getBean keep beans in a map keyed by class.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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

public final class RecommendRankingListActivity_ extends RecommendRankingListActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; onCreate makes it current only while init_ and the parent's
     * onCreate run, so listeners registered in that window attach to this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, which is put back after
        // super.onCreate so later registrations do not land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate has run; the overridden setContentView then
        // calls onViewChanged.
        setContentView(R.layout.activity_group_rank);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The manager is assigned before super.onCreate, so the parent's onCreate can already use
        // xyqManager.
        xyqManager = XYQManager_.getInstance_(this, null);
    }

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

    @Override
    public void onViewChanged(HasViews hasViews) {
        rankList = ((ListView) hasViews.internalFindViewById(R.id.rank_day));
        // initViews82 runs only after rankList is assigned; a later setContentView call repeats
        // the lookup and the call.
        initViews82();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClazz) {
        // Returns null for a class never passed to putBean; the cast is unchecked, so a mismatched
        // bean fails only where the caller uses it.
        return ((T) beans_.get(beanClazz));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, RecommendRankingListActivity_.class);
        }

        /**
         * getActivity is read here, so the fragment must already be attached; keeping the fragment
         * lets startForResult deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RecommendRankingListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, platform fragment, Activity context, then plain
            // Context, where requestCode is not passed and no result can come back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
