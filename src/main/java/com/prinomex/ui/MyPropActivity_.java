/*
 * Subclass that wires MyPropActivity: init_ creates MineManager and RewardVideoUtil before the
 * parent's onCreate. Setting the layout fires a private view-change notifier, and its
 * onViewChanged binds emptyView and calls initPage. onCreate makes that notifier current only
 * while init_ registers and super.onCreate runs, then restores the previous one. IntentBuilder_
 * builds and starts the intent for this screen from a context or a support fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.manager.MineManager_;
import com.prinomex.util.RewardVideoUtil_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPropActivity_
        extends MyPropActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * init_ registers this activity on the notifier while onCreate has it installed as the current
     * one.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, holding one bean per class key.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Beans exist before super.onCreate, so the parent's initViews can already rely on them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Fires onViewChanged, so the first load starts here.
        setContentView(R.layout.activity_my_prop);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mineManager = MineManager_.getInstance_(this, null);
        rewardVideoUtil = RewardVideoUtil_.getInstance_(this, null);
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any later setContentView call rebinds emptyView and reruns
        // initPage, which starts another load.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyPropActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new MyPropActivity_.IntentBuilder_(context);
    }

    public static MyPropActivity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new MyPropActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        LinearLayout root = (LinearLayout) hasViews.internalFindViewById(R.id.root);
        emptyView = hasViews.internalFindViewById(R.id.empty);
        // Runs after emptyView is bound because the load it starts ends in showCards, which uses
        // emptyView.
        initPage();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beanMap_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyPropActivity_.IntentBuilder_> {

        private Fragment supportFragment;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyPropActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then fragment_, then the context. A non-Activity
            // context falls back to startActivity and drops the requestCode.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so that
            // startForResult can start from it.
            super(fragment.getActivity(), MyPropActivity_.class);
            supportFragment = fragment;
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
