/*
 * Wraps WalletActivity with dependency injection, view binding and intent builders. onCreate sets
 * the XYQManager in init_ before super.onCreate runs, then sets the wallet layout; that call fires
 * onViewChanged, which binds the two summary TextViews and then runs setupWalletPage.
 * IntentBuilder_ can start the page from a context or from a support fragment, and in the fragment
 * case the result goes back to that fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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

public final class WalletActivity_ extends WalletActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class and returned with an unchecked cast; a missing class yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must run before super.onCreate so xyqManager is ready before setupWalletPage calls
        // loadWallet.
        xyqManager = XYQManager_.getInstance_(this, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier stays current only while init_ and super.onCreate run, so registrations
        // from that window attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so the wallet page is set up only once the layout is inflated.
        setContentView(R.layout.activity_wallet);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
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
    public void onViewChanged(HasViews hasViews) {
        totalIncomeView = ((TextView) hasViews.internalFindViewById(R.id.area1_top_des));
        outcomeView = ((TextView) hasViews.internalFindViewById(R.id.area2_top_des));
        // setupWalletPage needs both TextViews bound first, because showWalletDetails writes to
        // them straight away.
        setupWalletPage();
    }

    public static WalletActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new WalletActivity_.IntentBuilder_(context);
    }

    public static WalletActivity_.IntentBuilder_ createFragmentIntentBuilder(Fragment fragment) {
        return new WalletActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WalletActivity_.IntentBuilder_>
    {

        private Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, WalletActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the launch context, and keeps the fragment so
            // startForResult returns the result to it.
            super(fragment.getActivity(), WalletActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context;
            // otherwise a plain start with no result.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
