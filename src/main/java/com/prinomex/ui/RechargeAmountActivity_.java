/*
 * Subclass of RechargeAmountActivity that wires up the dependencies and views its base class only
 * declares. onCreate installs this instance's notifier, obtains the wallet manager, runs the base
 * onCreate, restores the previous notifier and then inflates the layout. Every setContentView
 * overload then notifies listeners, so onViewChanged binds the view fields and calls afterViews.
 * The nested IntentBuilder_ starts the screen from a Context or from a support Fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.manager.WalletManager_;
import com.prinomex.widget.AmountEditText;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeAmountActivity_
    extends RechargeAmountActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while this notifier is installed; only this activity
     * registers itself, in init_, so each content change calls back into onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean registry keyed by class; getBean returns null for any class that was never
     * passed to putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, otherwise the registration
     * would land on whichever notifier was installed before.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained before super.onCreate, so the base class can already use walletManager during
        // its own onCreate.
        walletManager = WalletManager_.getInstance_(this, null);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ builderForFragment(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T>
        T getBean(Class<T> clazz) {
        // Unchecked cast; the result has the requested type only because putBean stores each bean
        // under its own class key.
        return (T) beans_.get(clazz);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for the span of init_ and the base onCreate, keeping
        // the old one so it can be put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the restore still reaches onViewChanged, because the overridden
        // setContentView notifies through the instance field directly.
        setContentView((R.layout.activity_recharge_amount));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the declared field type, so a layout whose view at that id has
        // another type fails here with ClassCastException.
        firstLine = ((LinearLayout) hasViews.internalFindViewById(R.id.line1));
        secondLine = ((LinearLayout) hasViews.internalFindViewById(R.id.line2));
        amountTitle = ((TextView) hasViews.internalFindViewById(R.id.rmb));
        defaultAmountView = hasViews.internalFindViewById(R.id.other_layout);
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scroll));
        rechargeTipsView = ((TextView) hasViews.internalFindViewById(R.id.other_tips));
        amountInput = ((AmountEditText) hasViews.internalFindViewById(R.id.other_amount));
        xbHintView = ((TextView) hasViews.internalFindViewById(R.id.other_xb));
        tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        // Looked up only; no click listener is attached here
        ImageButton sureButton = ((ImageButton) hasViews.internalFindViewById(R.id.sure));
        // Called last, so every field above is already assigned when afterViews reads it.
        afterViews();
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the base call, so the lookups in onViewChanged see the
        // new view hierarchy.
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment superSupportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RechargeAmountActivity_.class);
        }

        /**
         * Picks the launcher in order: support fragment, platform fragment, Activity context, then
         * any other Context; that last one cannot return a result, so requestCode is dropped
         * there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (superSupportFragment_!= null) {
                // This path passes no options, so lastOptions does not apply when launching
                // through the support fragment.
                superSupportFragment_.startActivityForResult(intent, requestCode);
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

        /**
         * Uses the fragment's host activity as the context, while startForResult goes through the
         * fragment so the fragment itself receives the result.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RechargeAmountActivity_.class);
            superSupportFragment_ = fragment;
        }

    }

}
