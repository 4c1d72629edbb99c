/*
 * Lets the user pick a position on a Baidu map and hands it back through the event bus. The point
 * starts from the latitude and longitude extras, or from the last location fix when latitude is 0.
 * It changes by long-pressing the map, dragging the marker, geocoding the typed address or
 * choosing a suggestion. Each new point is written to latitude and longitude, drawn by placeMarker
 * and reverse-geocoded, so the address field shows its address. Typing asks SuggestionSearch for
 * matches that fill the drop-down, and the right title-bar button posts the point and closes.
 */
package com.prinomex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.event.CCXEvent;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.adapter.SuggestionAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.ZoomControlsView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 该Activity的作用是, 设定家庭住址.
 */
@EActivity(R.layout.activity_location)
public class LocationActivity extends BaseActivity implements OnGetGeoCoderResultListener, BaiduMap.OnMarkerDragListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener, TextWatcher {


    /**
     * Filled by onGetSuggestionResult and read back when a suggestion is picked.
     */
    @Bean
    SuggestionAdapter suggestionAdapter;
    /**
     * Coordinates of the chosen point. A latitude of exactly 0 is taken to mean no position was
     * given.
     */
    @Extra
    double longitude;
    @Extra
    double latitude;

    @ViewById
    ZoomControlsView zoomControls;
    @ViewById
    AutoCompleteTextView addressInput;
    @ViewById
    Button confirmButton;
    @ViewById(R.id.bmapView)
    MapView mapView;
    /**
     * 当前所在的地图.
     */
    private BaiduMap baiduMap;
    private GeoCoder geoCoder = null;
    /**
     * 显示在地图上的标志.
     */
    private BitmapDescriptor markerIcon;

    /**
     * City used for forward geocoding. It starts at the constructor's default and is replaced by
     * the city of a picked suggestion.
     */
    private String city;
    private String address;

    private PoiSearch poiSearch = null;
    private SuggestionSearch suggestionSearch = null;

    /**
     * Loads the marker bitmap once for every marker. onDestroy recycles it.
     */
    public LocationActivity() {
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.v2_lbs_icon);
        city = "上海市";
    }


    /**
     * The GeoCoder must exist before locateAndMark, because placeMarker reverse-geocodes through
     * it. When UserUtil.isTarget() is true, the custom zoom controls drive the map and the
     * built-in ones are hidden. Otherwise the built-in ones show and the custom view is removed.
     */
    private void initMap() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        baiduMap = mapView.getMap();

        boolean isParent = UserUtil.isTarget();

        mapView.showZoomControls(!isParent);
        if (isParent) {
            zoomControls.setMapView(mapView);
        } else {
            zoomControls.setVisibility(View.GONE);

        }

        // A long press moves the chosen point to the pressed spot.
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                placeMarker(latLng);
            }
        });
        baiduMap.setOnMarkerDragListener(this);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        // Registered for the two actions BaiduReceiver handles. onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("permission check error");
        filter.addAction("network error");
        receiver = new BaiduReceiver();
        registerReceiver(receiver, filter);
        // 地址编码与反编码
        geoCoder = GeoCoder.newInstance();
        // 设置监听
        geoCoder.setOnGetGeoCodeResultListener(this);
        locateAndMark();
    }

    /**
     * If latitude is 0 and there is no fix yet, nothing is marked and both coordinates stay 0.
     */
    private void locateAndMark() {
        baiduMap.setMyLocationEnabled(true);
        LatLng targetLatLng = null;
        if (latitude == 0) {
            LocationManager2 locationManager2 = LocationManager2.getInstanceAndStart(false);
            BDLocation bdLocation = locationManager2.getLastLocation();
            if (bdLocation != null) {
                targetLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                latitude = targetLatLng.latitude;
                longitude = targetLatLng.longitude;
            }
        } else {
            targetLatLng = new LatLng(latitude, longitude);
        }
        if (targetLatLng == null) {
            return;
        }
        placeMarker(targetLatLng);
    }


    /**
     * 地图上标记位置
     */
    private void placeMarker(LatLng latLng) {
        // Clearing removes the previous marker so only one stays on the map. The new marker is
        // draggable, so its drop ends in onMarkerDragEnd, and the reverse geocode answers in
        // onGetReverseGeoCodeResult.
        baiduMap.clear();
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLng(latLng));
        MarkerOptions options = new MarkerOptions()
                .position(latLng).icon(markerIcon)
                .zIndex(9).draggable(true);
        baiduMap.addOverlay(options);
        baiduMap.setOnMarkerDragListener(this);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }

    /**
     * Runs after the views are bound. The non-target branch enlarges the save icon and sets the
     * text size to 17. Typing in the address field reaches onTextChanged.
     */
    @AfterViews
    protected void initViews55() {
        initCustomTitleBar("家庭位置设定", true, R.drawable.v2_btn_save, -1, -1, false);
        initMap();
        if (!UserUtil.isTarget()) {
            setTitleBarImageDrawable(R.id.btn1, CCXUtil.scaleImageResource(this, R.drawable.v2_btn_save, 2.4f));
            confirmButton.setTextSize(17);
            addressInput.setTextSize(17);
        }
        addressInput.setAdapter(suggestionAdapter);
        addressInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting city first makes the geocode behind the confirm click search in the
                // suggestion's city.
                SuggestionResult.SuggestionInfo info = suggestionAdapter.getSuggestion(position);
                city = info.city;
                confirmButton.performClick();
            }
        });
        addressInput.addTextChangedListener(this);
    }

    /**
     * Geocodes the typed address within city. The progress bar shown here is cancelled in
     * onGetGeoCodeResult.
     */
    @Click
    void geocodeAddress() {
        logger.d("使用百度地图将输入的地址信息转换为具体的坐标信息");
        String editGeoCodeKey = addressInput.getText().toString();
        progressBar.show();
        geoCoder.geocode(new GeoCodeOption().city(city).address(editGeoCodeKey));
    }

    /**
     * Empty text sends no request. The search always uses the fixed city string, not the city
     * field.
     */
    void requestSuggestions() {
        String editGeoKey = addressInput.getText().toString();
        logger.e("开始搜索输入的内容，获取匹配地址");
        if (editGeoKey.length() <= 0) {
            return;
        }
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(editGeoKey).city("上海市"));
    }

    /**
     * Posts the current coordinates as a LatLng inside the event's Message, then closes. If no
     * point was ever set, both values are 0.
     */
    @Override
    public void clickRight(View v) {
        CCXEvent.GeneralEvent generalEvent = CCXEvent.GeneralEvent.EVENT_SET_HOME_ADDRESS_SUCCESS;
        Message obtain = Message.obtain();
        obtain.obj = new LatLng(latitude, longitude);
        generalEvent.setMessage(obtain);
        eventBus.post(generalEvent);
        finish();
    }

    /**
     * The marker bitmap is recycled last, after the map view that drew it is destroyed.
     */
    @Override
    protected void onDestroy() {
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        unregisterReceiver(receiver);
        super.onDestroy();
        markerIcon.recycle();
    }

    /**
     * 地址编码。
     * 根据输入的地址信息生成对应的经纬度坐标。如果找到对应的经纬度，则将对应的marker标记到地图上。
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Returns if the activity is no longer running, so a late result touches no UI. A null
        // result, or one without a location, only shows a toast and leaves the point unchanged.
        if (!CCXUtil.activityIsRunning(this)) {
            return;
        }
        progressBar.cancel();
        if (result == null) {
            showToastLong("抱歉，未能找到结果", 1);
            return;
        }
        LatLng latLng = result.getLocation();
        if (latLng == null) {
            showToastLong("抱歉，未能找到结果", 1);
            logger.e(" latlng 为空！");
            return;
        }
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        logger.d("经度：" + latLng.latitude + "  纬度：" + latLng.longitude);
        placeMarker(latLng);
    }

    /**
     * 根据标记的坐标反编码出地址信息
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On success the text watcher is removed while the address is written, so filling the
        // field sends no new suggestion request, and then it is added back.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToastLong("抱歉，未能找到结果", 1);
        } else {
            logger.i("反编码得到的地址：" + result.getAddress());
            address = result.getAddress();
            addressInput.removeTextChangedListener(this);
            addressInput.setText(address);
            addressInput.addTextChangedListener(this);
            showToastLong(result.getAddress(), 2);
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // Missing or empty results leave the previous list in place.
        if (result == null || result.getAllSuggestions() == null || result.getAllSuggestions().size() == 0) {
            return;
        }
        suggestionAdapter.replaceSuggestions(result.getAllSuggestions());
    }

    @Override
    public void onGetPoiResult(PoiResult result) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {
        logger.e("正在拖拽当前的标记");
    }

    /**
     * The drop point becomes the chosen point and is reverse-geocoded. The marker stays where it
     * was dropped and is not redrawn.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        logger.e("拖拽标记完成");
        LatLng position = marker.getPosition();
        latitude = position.latitude;
        longitude = position.longitude;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(position));
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        logger.e("拖拽开始");
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }


    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Shows a toast for the two actions initMap subscribes to. Other actions are ignored.
            String s = intent.getAction();
            if (s.equals("permission check error")) {
                showToastLong("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置", 1);
            } else if (s.equals("network error")) {
                showToastLong("网络出错", 1);
            }
        }
    }

    /**
     * Created and registered in initMap, unregistered in onDestroy.
     */
    private BaiduReceiver receiver;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every edit of the address field, typed or picked, requests fresh suggestions. The write from
     * reverse geocoding happens while this watcher is removed, so it sends none.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        requestSuggestions();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

}
