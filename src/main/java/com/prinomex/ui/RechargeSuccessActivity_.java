/*
 * Subclass of RechargeSuccessActivity that fills in its fields when the screen starts. In onCreate
 * it registers itself for view-change callbacks, gets the wallet manager, reads the recharge
 * parameter from the launching intent, and then sets the success layout. Every setContentView
 * overload fires the notifier, which calls onViewChanged. That method looks up the eight views and
 * then calls initViewsAndRecharge, so the parameter and the views are both in place by then.
 * IntentBuilder_ builds the launching intent with the 'para' extra and starts the screen.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.RechargePara;
import com.prinomex.manager.WalletManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeSuccessActivity_
  extends RechargeSuccessActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while this notifier is installed in onCreate;
     * notifyViewChanged later calls each of them with this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class; a key maps to at most one
     * object, and putting the same key again replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so the registration in init_ lands
        // on it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is swapped back still reaches onViewChanged,
        // because setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_pay_success_v2);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        walletManager = WalletManager_.getInstance_(this, null);
        // The parameter is read before the layout is set, so initViewsAndRecharge already sees
        // rechargeParam when onViewChanged runs.
        loadParaFromIntent();
    }

    /**
     * Leaves rechargeParam unchanged when the intent has no extras or no 'para' key, so an earlier
     * value survives a new intent that lacks it.
     */
    private void loadParaFromIntent() {
        Bundle intent_extras = this.getIntent().getExtras();
        if (intent_extras!= null) {
            if (intent_extras.containsKey("para")) {
                rechargeParam = intent_extras.getParcelable("para");
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null for a class that was never put.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the hierarchy exists, so the lookups in onViewChanged find the
        // layout's views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads 'para' so rechargeParam follows the latest intent; this does not trigger
        // onViewChanged again.
        loadParaFromIntent();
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
        // Each lookup returns null if the id is not in the current layout, and each cast assumes
        // the view type declared in the layout.
        priceView = ((TextView) hasViews.internalFindViewById(R.id.price));
        tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        successLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.pay_success_layout));
        successText = ((TextView) hasViews.internalFindViewById(R.id.pay_success_text));
        contentView = ((TextView) hasViews.internalFindViewById(R.id.pay_content));
        tipsText = ((TextView) hasViews.internalFindViewById(R.id.pay_tips));
        firstButton = ((TextView) hasViews.internalFindViewById(R.id.btn1));
        secondButton = ((TextView) hasViews.internalFindViewById(R.id.btn2));
        // Called last so that it can use all eight view fields.
        initViewsAndRecharge();
    }

    /**
     * Example: newIntentBuilder(ctx).setPara(para).start() launches this activity with para stored
     * as an extra.
     */
    public static RechargeSuccessActivity_.IntentBuilder_ newIntentBuilder(Context context) {
        return new RechargeSuccessActivity_.IntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RechargeSuccessActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RechargeSuccessActivity_.class);
        }

        public RechargeSuccessActivity_.IntentBuilder_ setPara(RechargePara para) {
            // Uses the same 'para' key that loadParaFromIntent reads.
            return super.extra("para", para);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order is the support fragment, then the platform fragment, then the context
            // as an Activity. A plain Context cannot receive a result, so it falls back to
            // startActivity and requestCode goes unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
