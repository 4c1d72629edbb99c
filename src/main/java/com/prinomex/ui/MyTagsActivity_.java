/*
 * Extends MyTagsActivity with the wiring its annotations call for. onCreate swaps in a private
 * view-change notifier while it injects MineManager and runs the parent's onCreate, then inflates
 * activity_my_tag. The resulting callback binds the seven view fields and calls setupPage, which
 * starts the tag load. IntentBuilder_ launches the screen from a Context or a support Fragment,
 * and the result goes back to that fragment when one was given.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.manager.MineManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyTagsActivity_
    extends MyTagsActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean/putBean for this activity only; a class that was never put yields null.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();

    public static MyTagsActivity_.IntentBuilder_ intent(Context context) {
        return new MyTagsActivity_.IntentBuilder_(context);
    }

    /**
     * The builder keeps the fragment, so startForResult returns the result to that fragment
     * instead of its activity.
     */
    public static MyTagsActivity_.IntentBuilder_ intentFromFragment(androidx.fragment.app.Fragment supportFragment) {
        return new MyTagsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Registration goes to the notifier onCreate has just installed, so this activity's
     * onViewChanged is the one fired after inflation.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mineManager = MineManager_.getInstance_(this, null);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return((T) beanMap_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_tag);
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return(T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyView = (TextView) hasViews.internalFindViewById(R.id.empty);
        roleLayout = (LinearLayout) hasViews.internalFindViewById(R.id.roleLayout);
        hideRoleLayout = (LinearLayout) hasViews.internalFindViewById(R.id.hideRoleLayout);
        topicLayout = (LinearLayout) hasViews.internalFindViewById(R.id.topicLayout);
        hideTopicLayout = (LinearLayout) hasViews.internalFindViewById(R.id.hideTopicLayout);
        rootLayout = (LinearLayout) hasViews.internalFindViewById(R.id.root_layout);
        dashLine = hasViews.internalFindViewById(R.id.dash_line);
        setupPage();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyTagsActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyTagsActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // getActivity returns null for a fragment that is not attached, which would leave the
            // builder without a context.
            super(fragment.getActivity(), MyTagsActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
