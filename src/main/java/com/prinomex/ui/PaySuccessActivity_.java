/*
 * Extends PaySuccessActivity to fill its fields and views at runtime. onCreate makes its own
 * view-change notifier current, registers itself, copies the "priceAmount" and "couponTips" extras
 * into amount and description, runs the base onCreate, restores the previous notifier and then
 * inflates the layout. Each setContentView override fires the notifier, which calls onViewChanged
 * to bind the two TextViews and then initView, so initView sees both the extras and the views.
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaySuccessActivity_ extends PaySuccessActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Made current during onCreate so that the registration in init_ attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled by putBean and keyed by class; getBean returns null for a class never stored, and its
     * cast is unchecked.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public PaySuccessActivity_()
    {
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras_();
    }

    private void readExtras_()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Each field is overwritten only when its key is present, so a missing extra or an Intent
        // with no extras keeps the earlier value.
        if (bundle != null)
        {
            if (bundle.containsKey("priceAmount"))
                amount = bundle.getString("priceAmount");
            if (bundle.containsKey("couponTips"))
                description = bundle.getString("couponTips");
        }
    }

    public static com.prinomex.ui.PaySuccessActivity_.IntentBuilder_ intent(Context context)
    {
        return new com.prinomex.ui.PaySuccessActivity_.IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> class1)
    {
        return (T) beans_.get(class1);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the notifier that was current, kept so it can be put back after
        // the base onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Runs after the notifier is restored; the override below fires onViewChangedNotifier_
        // directly, which binds the views.
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        amountView = (TextView)hasviews.internalFindViewById(R.id.price);
        descriptionView = (TextView)hasviews.internalFindViewById(R.id.tips);
        // Called only once both TextViews are assigned; an id absent from the layout leaves its
        // field null.
        initView();
    }

    @Override
    public <T> void putBean(Class<T> class1, T obj)
    {
        beans_.put(class1, obj);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // A replacement Intent updates amount and description, but the views are not rebound here.
        readExtras_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int i)
        {
            // Tries the support fragment, then the framework fragment, then an Activity context;
            // any other context falls back to startActivity, which takes no request code, so no
            // result comes back.
            if (fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, i);
            else
            if (fragment_ != null)
                fragment_.startActivityForResult(intent, i, lastOptions);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ couponTips(String s)
        {
            // The key must match the one readExtras_ checks.
            return super.extra("couponTips", s);
        }

        public IntentBuilder_ priceAmount(String s)
        {
            return super.extra("priceAmount", s);
        }

        public IntentBuilder_(Context context)
        {
            // Targets PaySuccessActivity_ rather than the base class, so the extra handling above
            // runs on launch.
            super(context, PaySuccessActivity_.class);
        }
    }

}
