/*
 * Subclass that reads the detail extra, binds the member list and then runs afterViews, and offers
 * an intent builder that launches this screen. During onCreate a private notifier is swapped in,
 * so the listener registered in init_ lands on this instance. Each setContentView overload then
 * fires that notifier, which calls onViewChanged. Extras are read again whenever setIntent
 * replaces the intent.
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
import com.prinomex.bean.GroupDetail;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupMembersActivity_ extends GroupMembersActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap = new HashMap<Class<?> , Object>();

    public static GroupMembersActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new GroupMembersActivity_.IntentBuilder_(context);
    }




    /**
     * Runs before super.onCreate, so groupDetail is already filled when the base class's onCreate
     * runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The key is checked first, so an intent without it keeps the current groupDetail
            // instead of setting it to null.
            if (extras_.containsKey("detail")) {
                this.groupDetail = ((GroupDetail) extras_.getSerializable("detail"));
            }
        }
    }

    /**
     * Beans are kept per activity and keyed by class; a class never put returns null.
     */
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
        // registerOnViewChangedListener adds to whichever notifier is current, so the swap must
        // wrap init_; restoring the previous notifier afterwards leaves other registrations
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged, so afterViews runs here, at the very
        // end of onCreate.
        setContentView(R.layout.activity_xxz_members);
    }

    public void onViewChanged(HasViews hasViews) {
        // membersList is bound to R.id.list, an id that differs from the field name.
        membersList = hasViews.internalFindViewById(R.id.list);
        afterViews();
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
        // groupDetail follows the new intent, but onViewChanged does not run again, so the adapter
        // keeps the old members.
        loadExtras();
    }

    public static class IntentBuilder_
      extends ActivityIntentBuilder < GroupMembersActivity_.IntentBuilder_ >
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupMembersActivity_.class);
        }

        public GroupMembersActivity_.IntentBuilder_ withDetail(GroupDetail detail) {
            return super.extra("detail", detail);
        }

        /**
         * Targets are tried in order: support fragment, platform fragment, activity context. A
         * context that is not an Activity cannot get a result, so it falls back to startActivity
         * and the request code is not used.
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
