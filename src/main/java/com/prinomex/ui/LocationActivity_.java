/*
 * Adds the activity wiring to the location screen: view binding, reading intent extras, and a
 * builder that starts the screen. onCreate installs this activity's own view-change notifier and
 * registers the activity on it. It then creates the suggestion adapter and reads the "lat"/"lon"
 * extras before the parent onCreate runs, and restores the previous notifier afterwards. Setting
 * the layout then fires the notifier, so onViewChanged looks up the views, attaches the search
 * click handler and runs initViews55. Later setIntent calls read the extras again.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.map.MapView;
import com.prinomex.R;
import com.prinomex.ui.adapter.SuggestionAdapterFactory;
import com.prinomex.widget.ZoomControlsView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationActivity_ extends LocationActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier; each setContentView
     * overload fires it, so the views are bound again after any change of content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs while onViewChangedNotifier_ is installed as the current notifier, so the registration
     * lands on this activity's own notifier.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        suggestionAdapter = SuggestionAdapterFactory.create(this, null);
        loadExtras();
    }

    /**
     * An absent key leaves the field's current value untouched; a bundle with only "lat" updates
     * latitude and keeps longitude as it was.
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
        }
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> interfaceClass) {
        // Returns null for any class that was never stored through putBean.
        return (T) beans_.get(interfaceClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ registers the listener and swapped back after
        // super.onCreate, so only registrations made in that window go to this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored; the overridden setContentView below then
        // triggers onViewChanged.
        setContentView(R.layout.activity_location);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        TextView titleView = ((TextView) hasViews.internalFindViewById(R.id.title));
        zoomControls = ((ZoomControlsView) hasViews.internalFindViewById(R.id.zoomControlView));
        addressInput = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.location_search_content));
        confirmButton = ((Button) hasViews.internalFindViewById(R.id.location_search_btn));
        mapView = ((MapView) hasViews.internalFindViewById(R.id.bmapView));
        // A layout without the search button leaves confirmButton null, so the click listener is
        // attached only when the view exists.
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    geocodeAddress();
                }

            }
            );
        }
        // Called after every field above is assigned, so initViews55 can use the bound views.
        initViews55();
    }

    @Override
    public <T> void putBean(Class<T> interfaceClass, T value) {
        beans_.put(interfaceClass, value);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the layout is inflated is what lets onViewChanged find its views by
        // id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps latitude and longitude in step with the newest intent rather than the one the
        // activity was created with.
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
        extends ActivityIntentBuilder<LocationActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LocationActivity_.class);
        }

        public LocationActivity_.IntentBuilder_ lat(double lat) {
            return super.extra("lat", lat);
        }

        public LocationActivity_.IntentBuilder_ lon(double lon) {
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
