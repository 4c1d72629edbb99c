/*
 * Subclass that carries out the annotation wiring for the group list activity. It resolves the
 * manager bean, copies the "userId" extra into targetUserId, binds the two views after the layout
 * is set, then calls initView. It also offers a fluent intent builder for launching the screen.
 * The bean and extras are ready before the base onCreate runs, and view binding runs on each
 * setContentView overload.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class XYQHomeGroupListActivity_
    extends XYQHomeGroupListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean registry behind getBean and putBean; it is keyed by class, so a second put
     * for the same class replaces the first.
     */
    private final Map<Class<?> , Object> BeanHolder_beans_ = new HashMap<Class<?> , Object> ();
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // targetUserId is overwritten only when the key is present, so a missing extra leaves
            // it at its default zero or at the value from an earlier read.
            if (extras_.containsKey("userId")) {
                this.targetUserId = extras_.getLong("userId");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier stays installed through init_ and the base onCreate, so
        // listeners registered then attach here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout triggers onViewChanged, which binds views and runs initView, so the
        // group load starts only from this call.
        setContentView(R.layout.activity_my_group);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are assigned before initView, because initView uses listView and showGroups
        // later uses emptyView.
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        listView = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.list));
        initView();
    }

    public static XYQHomeGroupListActivity_ .IntentBuilder_ intent(Context context) {
        return new XYQHomeGroupListActivity_ .IntentBuilder_(context);
    }

    @Override
    public void setIntent(Intent intent) {
        // A new intent can change targetUserId, but initView is not rerun here, so the shown list
        // is not reloaded.
        super.setIntent(intent);
        readExtras();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) BeanHolder_beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        BeanHolder_beans_ .put(beanClass, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<XYQHomeGroupListActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, XYQHomeGroupListActivity_ .class);
        }

        /**
         * Stores the id under "userId", the same key readExtras looks for.
         */
        public XYQHomeGroupListActivity_ .IntentBuilder_ userId(long userId) {
            return super.extra("userId", userId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // With an activity context the request code is kept; any other context starts
                    // the activity without a result callback.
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
