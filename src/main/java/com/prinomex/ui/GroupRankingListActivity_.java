/*
 * Subclass that sets xyqManager, reads the groupId, type and ranks extras, binds six views and
 * then runs setupList. It also provides an intent builder whose extra keys match those read here.
 * During onCreate a private notifier is swapped in so the listener registered in init_ lands on
 * this instance, and every setContentView overload fires it, which calls onViewChanged. Extras are
 * read again when setIntent replaces the intent.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.RecommendRank;
import com.prinomex.manager.XYQManager_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupRankingListActivity_ extends GroupRankingListActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap = new HashMap<Class<?> , Object>();

    public static GroupRankingListActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new GroupRankingListActivity_.IntentBuilder_(context);
    }




    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // xyqManager is set before super.onCreate and so before setupList, which may call
        // loadRankings and use it.
        xyqManager = XYQManager_.getInstance_(this, null);
        loadExtras();
    }

    /**
     * Each extra is read only when present; a missing key leaves its field unchanged, so a fresh
     * instance has 0 for type and groupId and null for ranks.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("groupId")) {
                this.groupId = extras_.getLong("groupId");
            }
            if (extras_.containsKey("type")) {
                this.type = extras_.getInt("type");
            }
            if (extras_.containsKey("ranks")) {
                this.ranks = ((ArrayList<RecommendRank> ) extras_.getSerializable("ranks"));
            }
        }
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beanMap.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @SuppressWarnings({
            "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        View _view = findViewById(id);
        return((T) _view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to the current notifier, so the swap must wrap init_;
        // the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier, so setupList runs here, at the end of onCreate.
        setContentView(R.layout.activity_group_rank_scroll);
    }

    public void onViewChanged(HasViews hasViews) {
        // Ids follow the layout rather than the field names: rankList is rank_day, totalText is
        // total, headerView is header, footerView is footer and tipsText is tips.
        rankList = hasViews.internalFindViewById(R.id.rank_day);
        totalText = hasViews.internalFindViewById(R.id.total);
        headerView = hasViews.internalFindViewById(R.id.header);
        footerView = hasViews.internalFindViewById(R.id.footer);
        totalLayout = hasViews.internalFindViewById(R.id.total_layout);
        tipsText = hasViews.internalFindViewById(R.id.tips);
        // setupList uses all six fields, so it is called after every one is bound.
        setupList();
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
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The fields follow the new intent, but setupList does not run again, so the ranking on
        // screen is unchanged.
        loadExtras();
    }

    public static class IntentBuilder_
      extends ActivityIntentBuilder < GroupRankingListActivity_.IntentBuilder_ >
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupRankingListActivity_.class);
        }

        /**
         * The keys used by these builder methods must match those in loadExtras, or the extras are
         * silently ignored.
         */
        public GroupRankingListActivity_.IntentBuilder_ withGroupId(long groupId) {
            return super.extra("groupId", groupId);
        }

        public GroupRankingListActivity_.IntentBuilder_ withRanks(ArrayList<RecommendRank> ranks) {
            return super.extra("ranks", ranks);
        }

        public GroupRankingListActivity_.IntentBuilder_ withType(int type) {
            return super.extra("type", type);
        }

        /**
         * Targets are tried in order: support fragment, platform fragment, activity context. A
         * context that is not an Activity falls back to startActivity, which takes no request
         * code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    }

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
