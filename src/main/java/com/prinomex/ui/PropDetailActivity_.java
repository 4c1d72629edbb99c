/*
 * Subclass the screen is actually started as; it fills PropDetailActivity's injected fields and
 * calls its init. onCreate installs its own notifier, injects walletManager and reads the extras,
 * runs the base onCreate, then restores the notifier and sets the layout. Every setContentView
 * overload then calls onViewChanged, which looks up the views and calls init. IntentBuilder_
 * writes extras under the same keys that loadExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Prop;
import com.prinomex.manager.WalletManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PropDetailActivity_
    extends PropDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class for BeanHolder; getBean casts without a check, so each bean must be
     * stored under its own class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers this listener with whichever notifier is current, which onCreate has just set to
     * viewChangedNotifier_, then sets walletManager and the extras before the base onCreate runs.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        walletManager = WalletManager_.getInstance_(this, null);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the field at its default, null for prop and 0 for the
        // ids; the keys "ID_t" and "Of_id" match withOwnerId and withOfferId.
        if (extras_!= null) {
            if (extras_.containsKey("prop")) {
                prop = ((Prop) extras_.getSerializable("prop"));
            }
            if (extras_.containsKey("ID_t")) {
                ownerId = extras_.getLong("ID_t");
            }
            if (extras_.containsKey("Of_id")) {
                offerId = extras_.getLong("Of_id");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is swapped back after super.onCreate, so registrations made during
        // creation go only to this screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_prop_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title));
        typeSContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.typeSContainer));
        labelView = ((TextView) hasViews.internalFindViewById(R.id.label));
        amountContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.line1));
        tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips));
        typeDContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.typeDContainer));
        TextView view_sure = hasViews.internalFindViewById(R.id.sure);
        otherTipsView = ((TextView) hasViews.internalFindViewById(R.id.other_tips));
        dPriceView = ((TextView) hasViews.internalFindViewById(R.id.dPrice));
        init();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads the extras so a replacing intent updates prop, ownerId and offerId.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static PropDetailActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new PropDetailActivity_ .IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PropDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, PropDetailActivity_.class);
        }

        public IntentBuilder_ withOwnerId(long ownerId) {
            return super.extra("ID_t", ownerId);
        }

        public IntentBuilder_ withOfferId(long offerId) {
            return super.extra("Of_id", offerId);
        }

        public IntentBuilder_ withProp(Prop prop) {
            return super.extra("prop", prop);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
