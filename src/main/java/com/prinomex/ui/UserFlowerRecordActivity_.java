/*
 * Wires UserFlowerRecordActivity with AndroidAnnotations. onCreate swaps in its own view-change
 * notifier while initBeans obtains the manager instances, then sets the layout. Each
 * setContentView override fires that notifier, and its onViewChanged callback binds recyclerView
 * and refreshLayout before running initData. IntentBuilder_ builds launch intents from a context
 * or a fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.QuitAppActionManager_;
import com.prinomex.manager.XYQManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserFlowerRecordActivity_
    extends UserFlowerRecordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The notifier that the setContentView overrides fire, reaching listeners that registered
     * while it was current.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void initBeans(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // viewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        quitAppActionManager = QuitAppActionManager_.getInstance_(this, null);
    }

    public static UserFlowerRecordActivity_.IntentBuilder_ intent(Context context) {
        return new UserFlowerRecordActivity_.IntentBuilder_(context);
    }

    public static UserFlowerRecordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserFlowerRecordActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for any class that was never stored through putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends android.view.View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only bean setup and super.onCreate; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, yet still triggers onViewChanged,
        // because each override calls viewChangedNotifier_ directly.
        setContentView(R.layout.activity_flower_record);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be bound before initData, because its setupViews uses both fields
        // straight away.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        // initData runs after every setContentView call, since each override notifies.
        initData();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserFlowerRecordActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragmentSupport_;
        private androidx.fragment.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserFlowerRecordActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so
            // startForResult can route the result back to it.
            super(fragment.getActivity(), UserFlowerRecordActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Tries the androidx fragment first, then the framework fragment, then an Activity
         * context; a non-Activity context falls back to plain startActivity, so no result comes
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
