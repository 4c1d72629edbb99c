/*
 * Extends TodayTaskActivity for AndroidAnnotations. It injects XYQManager, reads the "dcbtn" extra
 * into rewardState, binds four views and then calls loadTodayTask. init_ runs inside onCreate
 * before the base onCreate, with this instance's notifier made current, so the extra is already in
 * rewardState when the layout is set and onViewChanged starts the load. IntentBuilder_ carries the
 * extra through withDcbtn and, when built from a support fragment, returns the result to that
 * fragment. setIntent reads the extras again, so rewardState follows a new intent.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.ui.custom.TableView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TodayTaskActivity_ extends TodayTaskActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        LevelManager_.getInstance_(this);
        // Reading extras here, before setContentView in onCreate, ensures loadTodayTask sees the
        // passed state when it calls updateRewardViews.
        readExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after the base onCreate, which limits this activity's
        // notifier to the window in which init_ registers it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, which ends by calling loadTodayTask.
        setContentView(R.layout.activity_today_task);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static TodayTaskActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new TodayTaskActivity_ .IntentBuilder_(context);
    }

    /**
     * Use this form to have the result, RESULT_OK after a claim, delivered to the fragment rather
     * than to its activity.
     */
    public static TodayTaskActivity_ .IntentBuilder_ intentBuilder(Fragment fragment) {
        return new TodayTaskActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from field names: table, getRewardAmountBtn, has_gotten and banner
        // fill tableView, rewardButton, gottenView and bannerImage.
        tableView = ((TableView) hasViews.internalFindViewById(R.id.table));
        rewardButton = hasViews.internalFindViewById(R.id.getRewardAmountBtn);
        gottenView = hasViews.internalFindViewById(R.id.has_gotten);
        bannerImage = ((ImageView) hasViews.internalFindViewById(R.id.banner));
        // Called last, so loadTodayTask finds every field it uses already bound.
        loadTodayTask();
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T)(this).findViewById(id));
    }

    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Without extras or without the key, rewardState keeps its current value. On first creation
     * that is null, so both reward views stay hidden.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("dcbtn")) {
                rewardState = ((String) extras_.getString("dcbtn"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the stored intent and rewardState change here. The views show the new value at the
        // next updateRewardViews call.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TodayTaskActivity_ .IntentBuilder_>
    {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder_(Context context) {
            super(context, TodayTaskActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and remembers the fragment, so
         * startForResult goes through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TodayTaskActivity_.class);
            supportFragment = fragment;
        }

        public TodayTaskActivity_ .IntentBuilder_ withDcbtn(String dcbtn) {
            // Stores the value under "dcbtn", the key readExtras looks for. "X" and "D" are the
            // values updateRewardViews tells apart.
            return super.extra("dcbtn", dcbtn);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order: support fragment, then platform fragment, then an Activity context.
            // A non-Activity context starts the activity without any result coming back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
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
