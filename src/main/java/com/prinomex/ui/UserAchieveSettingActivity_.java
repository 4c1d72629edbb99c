/*
 * Subclass of UserAchieveSettingActivity that is the class actually started. onCreate fills
 * xyqManager and the extras before the parent's onCreate, then setContentView inflates the layout
 * and notifies this object, which binds radioGroup and calls initViews100. setIntent re-reads the
 * extras so a newer intent replaces achievement and userId. IntentBuilder_ writes the same
 * "userAchievement" and "userId" keys that initExtras reads, so the two must stay in step.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.UserAchievement;
import com.prinomex.manager.XYQManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserAchieveSettingActivity_ extends UserAchieveSettingActivity implements BeanHolder, HasViews, OnViewChangedListener {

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
        // Called after super.onCreate, so views are bound and initViews100 runs only once base
        // setup is done.
        setContentView(R.layout.activity_user_achieve_setting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        initExtras();
    }

    private void initExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Absent keys leave fields as they are: achievement stays null and userId stays 0 on first
        // creation.
        if (extras_!= null) {
            if (extras_.containsKey("userAchievement")) {
                achievement = ((UserAchievement) extras_.getSerializable("userAchievement"));
            }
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

    public static UserAchieveSettingActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new UserAchieveSettingActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserAchieveSettingActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, UserAchieveSettingActivity_.class);
        }

        public UserAchieveSettingActivity_.IntentBuilder_ withAchievement(UserAchievement achievement) {
            // Stored under "userAchievement", which initExtras reads back with getSerializable and
            // casts to UserAchievement.
            return super.extra("userAchievement", achievement);
        }

        public UserAchieveSettingActivity_.IntentBuilder_ withUserId(long userId) {
            return super.extra("userId", userId);
        }

        /**
         * Starts from the support fragment if set, else the platform fragment, else the context; a
         * context that is not an Activity cannot return a result, so it uses plain startActivity
         * and the request code i is not used.
         */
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
        // radioGroup must be bound before initViews100, which reads it.
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        initViews100();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any later call binds the views again and
        // reruns initViews100.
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
