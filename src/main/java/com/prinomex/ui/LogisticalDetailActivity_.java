/*
 * Adds the lifecycle wiring to the logistics detail screen: the station adapter, the order extra,
 * view binding and a builder to start the screen. With this activity's notifier installed,
 * onCreate registers the activity, creates the adapter and reads orderGoodsHead before the parent
 * onCreate runs. It then restores the old notifier and sets the layout, which triggers
 * onViewChanged. onViewChanged assigns every view field and then calls initViews57, so the
 * adapter, the extra and the views are all ready when the details and stations are bound.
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
import com.prinomex.bean.OrderGoodsHead;
import com.prinomex.ui.adapter.LogisticsAdapterFactory;
import com.prinomex.ui.custom.LinearLayoutForListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogisticalDetailActivity_ extends LogisticalDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Built before the views exist, so bindStations can hand it the delivery list as soon as
        // initViews57 runs.
        stationAdapter = LogisticsAdapterFactory.create(this, null);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("orderGoodsHead")) {
                // Read back as Serializable, matching the builder's orderGoodsHead setter; without
                // the key, the field stays null.
                orderGoodsHead = ((OrderGoodsHead) extras_.getSerializable("orderGoodsHead"));
            }
        }
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> interfaceClass) {
        // Returns null for any class never stored with putBean.
        return (T) beans_.get(interfaceClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for init_ and super.onCreate, so the registration goes to
        // this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_logistical_detail);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        shipNumber = ((TextView) hasViews.internalFindViewById(R.id.logisticalNumber));
        companyName = ((TextView) hasViews.internalFindViewById(R.id.logisticalCompany));
        phone = ((TextView) hasViews.internalFindViewById(R.id.logisticalPhone));
        statusLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.logisticalStatusLayout));
        statusView = ((TextView) hasViews.internalFindViewById(R.id.logisticalStatus));
        dotLine = ((View) hasViews.internalFindViewById(R.id.dotLine));
        stationList = ((LinearLayoutForListView) hasViews.internalFindViewById(R.id.stations));
        // Field names and ids differ here: stationsLayout is the view with id listLayout,
        // emptyView the one with id empty, and stationList uses id stations.
        stationsLayout = ((View) hasViews.internalFindViewById(R.id.listLayout));
        emptyView = ((View) hasViews.internalFindViewById(R.id.empty));
        // Called last so that bindDetails and bindStations find every field assigned.
        initViews57();
    }

    @Override
    public <T> void putBean(Class<T> interfaceClass, T value) {
        beans_.put(interfaceClass, value);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only re-reads orderGoodsHead; the views already shown keep the old order's data until
        // they are bound again.
        loadExtras();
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
        extends ActivityIntentBuilder<LogisticalDetailActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LogisticalDetailActivity_.class);
        }

        public LogisticalDetailActivity_.IntentBuilder_ orderGoodsHead(OrderGoodsHead orderGoodsHead) {
            // Stores the order under the same key that loadExtras reads back with getSerializable.
            return super.extra("orderGoodsHead", orderGoodsHead);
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
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
