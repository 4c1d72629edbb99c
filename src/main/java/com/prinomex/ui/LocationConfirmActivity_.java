/*
 * Wraps the location-confirm screen with its lifecycle wiring: reading four extras, binding the
 * map views and starting the screen through a builder. onCreate registers the activity on its own
 * view-change notifier and loads latitude, longitude, city and detailAddress before the parent
 * onCreate runs, then sets the layout, which fires onViewChanged. onViewChanged assigns
 * zoomControls and mapView and calls initViews56. The extras are therefore already in place when
 * loadLocation chooses between coordinates, address and current location.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.map.MapView;
import com.prinomex.R;
import com.prinomex.widget.ZoomControlsView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationConfirmActivity_ extends LocationConfirmActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Each field changes only if its key is present; with no "lat" key, latitude keeps its default
     * 0.0, which the parent treats as missing coordinates.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("lat")) {
                latitude = extras_.getDouble("lat");
            }
            if (extras_.containsKey("lon")) {
                longitude = extras_.getDouble("lon");
            }
            if (extras_.containsKey("city")) {
                city = extras_.getString("city");
            }
            if (extras_.containsKey("detailAddress")) {
                detailAddress = extras_.getString("detailAddress");
            }
        }
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> interfaceClass) {
        // Returns null for any class not stored through putBean.
        return (T) beans_.get(interfaceClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ and super.onCreate routes the registration to this
        // activity's notifier; the previous notifier is restored before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_location_confirm);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain both ids, because initMap uses zoomControls and mapView without
        // a null check.
        zoomControls = ((ZoomControlsView) hasViews.internalFindViewById(R.id.zoomControlView));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.bmapView));
        // Called last so that initMap sees both views assigned.
        initViews56();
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
        // Refreshes the four fields from the new intent; the map itself is not reloaded here.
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
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LocationConfirmActivity_.class);
        }

        /**
         * The keys used by these setters must match the ones loadExtras reads.
         */
        public IntentBuilder_ city(String city) {
            return super.extra("city", city);
        }

        public IntentBuilder_ detailAddress(String detailAddress) {
            return super.extra("detailAddress", detailAddress);
        }

        public IntentBuilder_ lat(double lat) {
            return super.extra("lat", lat);
        }

        public IntentBuilder_ lon(double lon) {
            return super.extra("lon", lon);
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
