/*
 * Supplies BusStopsActivity with its injected parts. In onCreate it creates the station adapter,
 * copies the city, busName and uid extras, and creates the searchers, all before the parent's
 * onCreate runs. Setting the layout then fires the view-changed notification, which binds the
 * three views, routes list taps to onStationClick and calls startSearch. A nested builder writes
 * the three extras and starts the screen.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.ui.adapter.BusLineStationAdapterBean;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusStopsActivity_
    extends BusStopsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Made current only while init_ registers this listener, then fired by each setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public BusStopsActivity_() {
        super();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created first, so startSearch finds it ready to attach to the list.
        stationAdapter = BusLineStationAdapterBean.create(this, null);
        readIntentExtras();
        // The searchers exist from here on, so onDestroy can release them.
        initSearchers();
    }

    private void readIntentExtras() {
        // Missing keys leave a field as it was. With no uid extra, uid stays null and startSearch
        // falls back to the keyword search.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("city")) {
                city = extras_.getString("city");
            }
            if (extras_.containsKey("busName")) {
                busName = extras_.getString("busName");
            }
            if (extras_.containsKey("uid")) {
                uid = extras_.getString("uid");
            }
        }
    }

    public static BusStopsActivity_.IntentBuilder_ builder(Context context) {
        return new BusStopsActivity_.IntentBuilder_(context);
    }

    public<T >T getBean(Class<T> clazz) {
        return((T) beans_ .get(clazz));
    }

    public<T extends View > T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: swap in this notifier, run init_, run the parent's onCreate, restore the
        // previous notifier, then set the layout.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged, which starts the search once the views and extras are both in
        // place.
        setContentView(R.layout.activity_busline_detail);
    }

    public void onViewChanged(HasViews hasViews) {
        directionText = ((TextView) hasViews.internalFindViewById(R.id.direction));
        timeText = ((TextView) hasViews.internalFindViewById(R.id.time));
        stationList = ((ListView) hasViews.internalFindViewById(R.id.stations));
        // When the layout has no list view, no tap handler is attached.
        if (stationList!= null) {
            stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is passed on; the station data comes from the line stored
                    // in the adapter.
                    BusStopsActivity_.this.onStationClick(position);
                }

            }
            );
        }
        // Runs on every setContentView call, so each call starts a new search.
        startSearch();
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the three fields from a later intent without starting a new search.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BusStopsActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BusStopsActivity_.class);
        }

        /**
         * These keys match the ones readIntentExtras reads. Leaving uid unset selects the search
         * by name.
         */
        public BusStopsActivity_.IntentBuilder_ busName(String busName) {
            return super.extra("busName", busName);
        }

        public BusStopsActivity_.IntentBuilder_ city(String city) {
            return super.extra("city", city);
        }

        public BusStopsActivity_.IntentBuilder_ uid(String uid) {
            return super.extra("uid", uid);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start target is chosen in order: support fragment, platform fragment, an
            // Activity context, otherwise a plain start that cannot return a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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
