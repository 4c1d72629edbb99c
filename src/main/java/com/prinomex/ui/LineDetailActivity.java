/*
 * Shows one bus line on a Baidu map and lets the user step through its stations. The line result
 * is read from GlobalSessionManager and drawn by a BusLineOverlay. The optional nodeIndex extra
 * picks a station to focus, and the prev and next buttons move nodeIndex and call showStation,
 * which centres the map, sets the stop title and pops a tag once the camera animation ends. The
 * user's own marker is refreshed from LocationManager2 on every tenth orientation-sensor reading
 * and on location events. updateMyLocation and the lifecycle methods need the locationHelper that
 * initViews sets.
 */
package com.prinomex.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.prinomex.R;
import com.prinomex.baidu.BusLineOverlay;
import com.prinomex.base.BaseActivity;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GlobalSessionManager;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.custom.CCXImageButton;
import com.prinomex.ui.custom.NewJustifyTextView;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.ZoomControlsView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_routeplan)
public class LineDetailActivity extends BaseActivity implements BaiduMap.OnMapClickListener {


    /**
     * Index into the line's station list of the station being shown. -1 means none is selected, so
     * only the whole line is drawn, and a next click then moves to station 0.
     */
    @Extra
    int nodeIndex = -1;
    /**
     * Used as the title-bar text in initViews54.
     */
    @Extra
    String keyword;
    /**
     * 上一个节点
     */
    private CCXImageButton prevButton = null;

    /**
     * 下一个节点
     */
    private CCXImageButton nextButton = null;

    /**
     * 当前显示的公交路线查询结果
     */
    private BusLineResult busLine = null;

    @ViewById
    NewJustifyTextView stopTitleView;

    @ViewById
    ZoomControlsView zoomControls;
    /**
     * 显示路线地图
     */
    @ViewById
    protected MapView mapView = null;

    private BaiduMap baiduMap = null;
    private SensorManager sensorManager;
    /**
     * Station the camera last moved to, not the user's position. computeZoomForDistance measures
     * from it to choose the next animation length.
     */
    private LatLng lastLocation;
    /**
     * LocationManager2 singleton kept by startLocating. onPause, onResume and onPreDestroy all use
     * it.
     */
    private LocationManager2 locationHelper;

    /**
     * showStation uses the returned value as an animation duration in milliseconds. The first
     * jump, with no previous station, takes 300. A jump under 1 km takes 1000. From 1 to 5 km it
     * grows linearly, so 3000 m gives 1000 + 2000/4 = 1500. From 5 km on it stays at 2000, which
     * is where the linear part ends at exactly 5000 m.
     */
    private int computeZoomForDistance(LatLng nodeLocationNew) {
        if (lastLocation == null) {
            return 300;
        } else {
            double distance = DistanceUtil.getDistance(nodeLocationNew, lastLocation);
            if (distance < 1000) {
                return 1000;
            } else if (distance < 5000) {
                return (int) (1000 + ((distance - 1000) / 4));
            } else {
                return 2000;
            }
        }
    }

    /**
     * Expects a BusLineResult stored under "MapBusLineResult". If none is there, busLine stays
     * null and showStation and nodeClick return early. The overlay also becomes the map's
     * marker-click listener.
     */
    private void loadBusLine() {
        busLine = (BusLineResult) GlobalSessionManager.INSTANCE.getValue("MapBusLineResult");
        BusLineOverlay overlay = new BusLineOverlay(baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(busLine);
        overlay.addToMap();
        if (nodeIndex != -1) {
            showStation();
        }
        // The span zoom is queued 300 ms later on the map view. That is the same length as the
        // first station animation, since lastLocation is still null then.
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                overlay.zoomToSpan();
            }
        }, 300);
    }

    /**
     * Pushes the last location fix into the map's my-location layer, with a heading. The heading
     * is the larger of the sensor value and the fix's own direction. When both are 0, for example
     * when callers pass 0, the heading already on the map is kept instead.
     */
    private void updateMyLocation(float sensorDirection) {
        BDLocation bdLocation = locationHelper.getLastLocation();

        float mapDirection = 0;
        MyLocationData data = baiduMap.getLocationData();
        if (data != null) {
            mapDirection = data.direction;
        }

        // 尚未获得定位结果
        if (bdLocation == null) {
            return;
        }

        float direction = Math.max(sensorDirection, bdLocation.getDerect());
        if (direction == 0) {
            direction = mapDirection;
        }

        MyLocationData.Builder requestBuilder = new MyLocationData.Builder();
        requestBuilder.latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .direction(direction)
                .accuracy(bdLocation.getRadius());
        MyLocationData locationData = requestBuilder.build();
        baiduMap.setMyLocationData(locationData);

    }

    /**
     * Listens to the orientation sensor at normal rate and updates the location marker only on
     * every tenth reading. The count lives in the anonymous listener and restarts at 0 after each
     * update. onDestroy unregisters this same listener.
     */
    private void registerSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new SensorEventListener() {

            int eventCount = 0;

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                    float fromSensorDirection = event.values[0];
                    eventCount++;
                    if (eventCount == 10) {
                        updateMyLocation(fromSensorDirection);
                        eventCount = 0;
                    }


                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }


        };
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    private SensorEventListener sensorListener;

    /**
     * onPause resets this helper and onResume starts high-frequency location again.
     */
    private void startLocating() {
        locationHelper = LocationManager2.getInstance();
        locationHelper.startHighFrequencyLocation();
    }

    /**
     * Focuses the station at nodeIndex. The guard covers a call before initViews54 has found the
     * buttons and a missing line. Next is hidden on the last station and prev on the first.
     */
    private void showStation() {

        if (nextButton == null || busLine == null) {
            return;
        }
        baiduMap.hideInfoWindow();
        nextButton.setVisibility(nodeIndex == (busLine.getStations().size() - 1) ? View.INVISIBLE : View.VISIBLE);
        prevButton.setVisibility(nodeIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        final TextView tagView = new TextView(LineDetailActivity.this);
        tagView.setBackgroundResource(R.drawable.map_tag);
        tagView.setPadding(10, 10, 10, 10);
        final LatLng nodeLocationNew = busLine.getStations().get(nodeIndex).getLocation();

        // At zoom 16 or closer the current zoom is kept and the camera only pans. Further out it
        // also zooms to 18.
        float crtZoom = mapView.getMap().getMapStatus().zoom;

        MapStatus mapStatus = null;
        if (crtZoom >= 16) {
            mapStatus = (new MapStatus.Builder()).target(nodeLocationNew).build();
        } else {
            mapStatus = (new MapStatus.Builder()).target(nodeLocationNew)
                    .zoom(18).build();
        }
        // The animation length depends on the jump from the previously shown station.
        final int duration = computeZoomForDistance(nodeLocationNew);
        baiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(mapStatus), duration);
        String title = busLine.getStations().get(nodeIndex).getTitle();
        stopTitleView.setText(title);
        stopTitleView.postInvalidate();
        // The tag appears only after the animation duration has passed. It reads nodeIndex when it
        // runs, so a quick second click places it on the newer station. The tag view has a
        // background and padding but no text.
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InfoWindow mInfoWindow = new InfoWindow(tagView, busLine.getStations().get(nodeIndex).getLocation(), 0);
                baiduMap.showInfoWindow(mInfoWindow);
            }
        }, duration);

        // Set after the duration is computed, so the next jump is measured from this station.
        lastLocation = nodeLocationNew;
    }

    /**
     * Runs once the layout views are bound. The buttons are found before loadBusLine, so its
     * showStation call for a preselected station gets past the null-button guard.
     */
    @AfterViews
    void initViews54() {
        registerSensor();
        initCustomTitleBar(keyword, true, -1, -1, -1, false);
        stopTitleView.setTextColor(getResources().getColor(R.color.textColor));
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        zoomControls.setMapView(mapView);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
        prevButton = (CCXImageButton) findViewById(R.id.pre);
        nextButton = (CCXImageButton) findViewById(R.id.next);
        prevButton.setDownDistance(4);
        nextButton.setDownDistance(4);
        baiduMap.setOnMapClickListener(this);
        // Passing 0 lets the heading come from the fix, or stay as the map's current heading.
        updateMyLocation(0);
        loadBusLine();
    }

    /**
     * Handles prev and next clicks, told apart by view id, keeping nodeIndex within 0..size-1.
     * From -1, next gives 0 and shows the first station, while prev at -1 or 0 changes nothing.
     * The stop title is scrolled back to its start first.
     */
    public void nodeClick(View v) {
        stopTitleView.scrollTo(0, 0);
        if (nodeIndex < -1 || busLine == null || nodeIndex >= busLine.getStations().size()) {
            return;
        }

        if (prevButton.getId() == v.getId() && nodeIndex > 0) {
            nodeIndex--;
        }
        if (nextButton.getId() == v.getId() && nodeIndex < (busLine.getStations().size() - 1)) {
            nodeIndex++;
        }

        // Still -1 when prev is pressed with nothing selected, so no station is shown.
        if (nodeIndex >= 0) {
            showStation();
        }
    }

    /**
     * Removes the sensor listener from registerSensor and clears the overlays before the map view
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        sensorManager.unregisterListener(sensorListener);
        baiduMap.clear();
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Ignored for temporary users. A location success redraws the user's marker from the newest
     * fix.
     */
    public void onEvent(CCXEvent.IndexFragmentEvent event) {
        if (UserUtil.isTempUser()) {
            return;
        }
        switch (event) {
            case EVENT_GET_LOCATION_SUCCESS:
                updateMyLocation(0);
                break;
        }
    }

    /**
     * Tapping the map dismisses the station tag.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    /**
     * Home finishes the screen, and the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops high-frequency location while paused. onResume starts it again.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        locationHelper.reset();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        locationHelper.startHighFrequencyLocation();
        super.onResume();
    }

    /**
     * Registers with the event bus so onEvent gets location events, and starts locating.
     * onPreDestroy undoes both.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
        startLocating();
    }

    @Override
    protected void onPreDestroy() {
        locationHelper.reset();
        eventBus.unregister(this);
    }
}
