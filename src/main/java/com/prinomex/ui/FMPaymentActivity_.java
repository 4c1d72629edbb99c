/*
 * Adds startup wiring to FMPaymentActivity: it supplies the WalletManager, reads the RechargePara
 * from the launching intent, binds the five views and then calls afterViews, and offers a builder
 * that attaches the parcel. init_ runs before super.onCreate under a temporarily installed
 * notifier, so the manager and parcel are set before the parent's onCreate and well before
 * afterViews. Setting the layout fires the instance notifier, which calls onViewChanged; setIntent
 * reloads the parcel.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class FMPaymentActivity_ extends FMPaymentActivity implements HasViews, OnViewChangedListener, BeanHolder {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before any view work, because afterViews, reached later through setContentView,
        // calls walletManager.register().
        walletManager = WalletManager_.getInstance_(this, null);
        loadExtras_();
    }

    private void loadExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            // Reads key "resultPara", the same key the builder's resultPara method writes. Without
            // it rechargePara keeps its earlier value (null at first), and afterViews reads its
            // fields, so launchers must supply it.
            if (extras_.containsKey("resultPara")) {
                rechargePara = ((RechargePara) extras_.getParcelable("resultPara"));
            }
        }
    }
    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate so registrations made
        // elsewhere later don't attach to this activity.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Fires onViewChanged through the instance notifier even though the static one was already
        // restored.
        setContentView(R.layout.activity_payment);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews reparents wechatLayout and alipayLayout next to attention; if attention isn't
        // in alipayLayout's parent, indexOfChild returns -1 and addView then appends both rows at
        // the end.
        orderAmount = ((TextView) hasViews.internalFindViewById(R.id.orderAmount));
        tips = ((TextView) hasViews.internalFindViewById(R.id.tips));
        wechatLayout = ((View) hasViews.internalFindViewById(R.id.wechatLayout));
        alipayLayout = ((View) hasViews.internalFindViewById(R.id.alipayLayout));
        attention = ((View) hasViews.internalFindViewById(R.id.attention));
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The parcel is replaced only if the new intent carries "resultPara"; otherwise the old
        // one stays.
        super.setIntent(newIntent);
        this.loadExtras_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * One bean per class; putBean replaces an existing entry and getBean returns null for an
     * absent class.
     */
    private final Map<Class<?> , Object > beans = new HashMap<Class<?> , Object >();

    @Override
    public <T > T getBean(Class<T> clazz) {
        return((T) beans.get(clazz));
    }

    @Override
    public <T > void putBean(Class<T> clazz, T bean) {
        beans.put(clazz, bean);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FMPaymentActivity_.class);
        }

        /**
         * Stores the parcel under "resultPara", which loadExtras_ reads back with getParcelable.
         */
        public IntentBuilder_ resultPara(RechargePara resultPara) {
            return super.extra("resultPara", resultPara);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
