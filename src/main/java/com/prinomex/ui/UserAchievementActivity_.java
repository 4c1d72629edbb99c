/*
 * Subclass of UserAchievementActivity that is the class actually started. onCreate fills
 * xyqManager and the "userId" extra before the parent's onCreate, then setContentView inflates the
 * layout and notifies this object, which binds the twelve views and calls loadAchievement.
 * setIntent re-reads the extra so a newer intent replaces userId. IntentBuilder_ writes the same
 * "userId" key that initExtras reads, so the two must stay in step.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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

public final class UserAchievementActivity_ extends UserAchievementActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * setContentView fires this notifier, which calls back onViewChanged.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    /**
     * Per-activity store behind BeanHolder, keyed by class; getBean returns null for a class never
     * put.
     */
    private final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return (T) findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Swapping this notifier in while init_ runs makes registerOnViewChangedListener attach
        // this activity to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so views are bound and the fetch starts only once base
        // setup is done.
        setContentView(R.layout.activity_achievement);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        initExtras();
    }

    private void initExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without the key, userId stays 0 on first creation and the fetch asks for user 0.
        if (extras_!= null) {
            if (extras_.containsKey("userId")) {
                userId = (extras_.getLong("userId"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        initExtras();
    }

    public static UserAchievementActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new UserAchievementActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserAchievementActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, UserAchievementActivity_.class);
        }

        public UserAchievementActivity_.IntentBuilder_ withUserId(long userId) {
            // Stored under "userId", the key initExtras reads with getLong.
            return super.extra("userId", userId);
        }

        @Override
        public PostActivityStarter startForResult(int i) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, i);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, i, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, i, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beanMap.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All twelve views must be bound before loadAchievement, since bindAchievement writes to
        // them once the fetch returns.
        bgImage = ((ImageView) hasViews.internalFindViewById(R.id.bg));
        userFaceView = ((ImageView) hasViews.internalFindViewById(R.id.userface));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name));
        groupTipsView = ((TextView) hasViews.internalFindViewById(R.id.groupTips));
        articleTipsView = ((TextView) hasViews.internalFindViewById(R.id.articleTips));
        hotArticleView = ((TextView) hasViews.internalFindViewById(R.id.hotArticle));
        hotGroupArticleView = ((TextView) hasViews.internalFindViewById(R.id.hotGroupArticle));
        hotCommentsView = ((TextView) hasViews.internalFindViewById(R.id.hotComments));
        dayPopularityRankView = ((TextView) hasViews.internalFindViewById(R.id.pDayRank));
        weekPopularityRankView = ((TextView) hasViews.internalFindViewById(R.id.pWeekRank));
        dayContributeRankView = ((TextView) hasViews.internalFindViewById(R.id.gDayRank));
        weekContributeRankView = ((TextView) hasViews.internalFindViewById(R.id.gWeekRank));
        // Runs on every notify, so each setContentView call starts another fetch.
        loadAchievement();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any later call binds the views again and
        // fetches again.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

}
