/*
 * Prepares the share-users screen. Before the parent onCreate runs, onCreate installs its own
 * notifier, injects xyqManager and copies the ofId extra into targetId. It then sets the layout,
 * which binds the list and the empty view and calls setupViews. setIntent reads the extra again,
 * and IntentBuilder_ writes ofId under the same key.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public final class ShareUsersActivity_
    extends ShareUsersActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Runs while onViewChangedNotifier_ is current, so the registration lands on this instance's
     * notifier; xyqManager and targetId are set before the parent onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        readIntentExtras();
    }

    /**
     * When ofId or the whole extras bundle is absent, targetId keeps its value, which is 0 on
     * first creation.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("ofId")) {
                targetId = extras_.getLong("ofId");
            }
        }
    }

    public static ShareUsersActivity_ .IntentBuilder_ intent(Context context) {
        return new ShareUsersActivity_ .IntentBuilder_(context);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for init_, then restores the previous one so later
        // registrations are unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout triggers onViewChanged, so setupViews runs only after the views are
        // bound.
        setContentView(R.layout.activity_favours_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // R.id.listview fills userList and R.id.empty fills emptyView; setupViews then uses both,
        // and a layout missing either id leaves that field null.
        userList = ((ListView) hasViews.internalFindViewById(R.id.listview));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        setupViews();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads ofId from the new intent; setupViews is not called here, so the list already
        // loaded is not refreshed by this call alone.
        readIntentExtras();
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShareUsersActivity_.class);
        }

        /**
         * Stores the id under ofId, the key readIntentExtras copies into targetId.
         */
        public IntentBuilder_ ofId(long ofId) {
            return super.extra("ofId", ofId);
        }

        /**
         * Starts in this order: support fragment, framework fragment, an Activity context with the
         * request code, otherwise plain startActivity, where no result is returned.
         */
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
