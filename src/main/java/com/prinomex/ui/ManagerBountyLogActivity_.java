/*
 * Subclass of ManagerBountyLogActivity that injects bountyManager, reads the groupId and isOwner
 * extras, binds the list and tips views and then calls afterViews. onCreate first registers this
 * activity with its own notifier, injects the manager and reads the extras. It then runs
 * super.onCreate, restores the previous notifier and sets the layout, which fires onViewChanged.
 * setIntent re-reads the extras so a new intent updates the fields. IntentBuilder_ writes the
 * extras under the same keys that readExtras reads.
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
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManagerBountyLogActivity_
        extends ManagerBountyLogActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<? > , Object > beanMap_ = (Map ) new HashMap();

    private void initBeans(Bundle bundle) {
        // Registers with the notifier that onCreate made current, so setContentView later calls
        // onViewChanged on this activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bountyManager = XXZManager_.getInstance_(this, null);
        // Extras are read before super.onCreate, so groupId and isOwner are already set when the
        // superclass runs.
        readExtras();
    }

    private void readExtras() {
        Bundle args = getIntent().getExtras();
        // A missing key leaves its field unchanged: 0 or false on first creation, or the earlier
        // value after setIntent.
        if (args != null) {
            if (args.containsKey("groupId")) {
                this.groupId = args.getLong("groupId");
            }
            if (args.containsKey("isOwner")) {
                this.isOwner = args.getBoolean("isOwner");
            }
        }
    }

    public static ManagerBountyLogActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new ManagerBountyLogActivity_.IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) this.beanMap_.get(clazz);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate and after the notifier is restored. viewChangedNotifier_
        // still fires, so the views are bound and afterViews starts loading only at this point.
        setContentView(R.layout.activity_bounty_log);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are bound from the ids listview and tips before afterViews uses them.
        this.listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        this.tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        afterViews();
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        this.beanMap_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps groupId and isOwner in step with the latest intent; nothing is reloaded here.
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ManagerBountyLogActivity_.IntentBuilder_>
    {
        private Fragment nativeFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ManagerBountyLogActivity_.class);
        }

        public ManagerBountyLogActivity_.IntentBuilder_ groupId(long groupId) {
            // The key must match the one readExtras looks up; otherwise the target activity keeps
            // its default value.
            return ((ManagerBountyLogActivity_.IntentBuilder_) super.extra("groupId", groupId));
        }

        public ManagerBountyLogActivity_.IntentBuilder_ isOwner(boolean isOwner) {
            return ((ManagerBountyLogActivity_.IntentBuilder_) super.extra("isOwner", isOwner));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.nativeFragment != null) {
                    this.nativeFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    if (this.context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) this.context), this.intent, requestCode, this.lastOptions);
                    } else {
                        this.context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }
}
