/*
 * Lets the user confirm a point on a Baidu map and reports it through the event bus. After the
 * views are bound, initMap sets up the zoom controls, the long-press handler, the SDK broadcast
 * receiver and the geocoder. loadLocation then picks a starting point: the given coordinates, a
 * geocoded address, or the last known device location. showLocation centres the map, drops a
 * single marker and asks for a reverse geocode, and a long press replaces the marker. Pressing the
 * title bar's right button posts the current latitude and longitude and closes the screen.
 */
package com.prinomex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.event.CCXEvent;
import com.prinomex.system.LocationManager2;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.ZoomControlsView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 选择地点
 */
@EActivity(R.layout.activity_location_confirm)
public class LocationConfirmActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	@ViewById ZoomControlsView zoomControls;
	@ViewById(R.id.bmapView) MapView mapView;
	
	/**
	 * loadLocation reads a latitude of exactly 0 as "no coordinates" and never checks longitude,
	 * so lat 0 with lon 116 still falls back to the address.
	 */
	@Extra double latitude;
	@Extra double longitude;
	@Extra String city;//地址（省/市）
	@Extra String detailAddress;//地址（省/市/区/街道...）
	
	private BaiduMap baiduMap;
	private BaiduReceiver receiver;// 构造广播监听类，监听 SDK key 验证以及网络异常广播
	private GeoCoder mSearch = null; // 地址编码主类
	/**
	 * One icon is shared by every marker and is recycled in onDestroy, after which addMarker can
	 * no longer use it.
	 */
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.v2_lbs_icon);
	
	private void addMarker(LatLng centerLatLng){
		MarkerOptions option = new MarkerOptions().position(centerLatLng).icon(markerIcon).zIndex(9);
		baiduMap.addOverlay(option);
	}
	
	private void initMap() {
		baiduMap = mapView.getMap();
		
		// When isTarget is true, the custom ZoomControlsView drives the map and the SDK's built-in
		// buttons are hidden; otherwise the built-in buttons show and the custom view is removed
		// from the layout.
		boolean isOpenZoomControl = UserUtil.isTarget();
		mapView.showZoomControls(!isOpenZoomControl);
		if(isOpenZoomControl){
			zoomControls.setMapView(mapView);
		}else{
			zoomControls.setVisibility(View.GONE);
		}
		
		baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener(){
			@Override
			public void onMapLongClick(LatLng point) {
				// Overwrites the coordinates that clickRight will post; clear() removes the
				// earlier marker, so only one point is ever shown.
				latitude = point.latitude;
				longitude = point.longitude;
				baiduMap.clear();
				addMarker(new LatLng(latitude, longitude));
			}
		});
		// 设置地图缩放级别 16
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		receiver = new BaiduReceiver();
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(receiver, iFilter);

		// The geocoder and its listener must exist before loadLocation, because the address branch
		// calls geocodeAddress straight away.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		loadLocation();
	}

	/** 加载要显示地址信息 */
	private void loadLocation() {
		// 打开定位图层
		baiduMap.setMyLocationEnabled(true);

		// Stays null in the address branch: the geocode answer arrives later in
		// onGetGeoCodeResult, which calls showLocation itself.
		LatLng centerLatLng = null;
		//既没有经纬度也没有详细地址时，定位到当前位置
		if (latitude == 0 && TextUtils.isEmpty(detailAddress)){
			useCurrentLocation();
			return;
		}else if (latitude == 0){
			//只有地址信息时，先进行地理编码
			geocodeAddress();
		}else{
			//如果给出了经纬度信息
			centerLatLng = new LatLng(latitude, longitude);
		}
		
		if (centerLatLng == null) {
			return;
		}
		
		showLocation(centerLatLng);
	}

	/** 移动至指定位置 */
	private void showLocation(LatLng centerLatLng) {
		baiduMap.clear();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(centerLatLng));
		addMarker(centerLatLng);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(centerLatLng));
	}

	/** 定位到当前位置 */
	private void useCurrentLocation() {
		// With no last location nothing changes: the map keeps its current view and latitude and
		// longitude keep their values.
		BDLocation currentLocation = LocationManager2.getInstanceAndStart(false).getLastLocation();
		if (currentLocation != null) {
			latitude = currentLocation.getLatitude();
			longitude = currentLocation.getLongitude();
			showLocation(new LatLng(latitude, longitude));
		}
	}

	/** 根据地址查找地理位置 */
	private void geocodeAddress() {
		logger.d("使用百度地图将输入的地址信息转换为具体的坐标信息");
		// Cancelled in onGetGeoCodeResult once the answer arrives.
		progressBar.show();
		// String.replace removes every occurrence of each character, and the shortened name is
		// written back to city, so any later geocode uses the stripped value.
		city = city.replace("市", "").replace("区", "");
		mSearch.geocode(new GeoCodeOption().city(city).address(detailAddress));
	}

	/**
	 * Runs from onViewChanged after the views are bound; the right button set here is the one
	 * handled by clickRight.
	 */
	@AfterViews protected void initViews56() {
		initCustomTitleBar("位置确认", true, R.drawable.v2_btn_save, -1, -1, false);
		initMap();
	}

	@Override
	public void clickRight(View v) {
		CCXEvent.GeneralEvent _event = CCXEvent.GeneralEvent.EVENT_SET_HOME_ADDRESS_SUCCESS;
		// The event carries a LatLng in msg.obj, and subscribers read the confirmed point from
		// there.
		Message msg = Message.obtain();
		msg.obj = new LatLng(latitude, longitude);
		_event.setMessage(msg);
		eventBus.post(_event);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		mSearch.destroy();
		mapView.onDestroy();
		mapView = null;
		unregisterReceiver(receiver);
		markerIcon.recycle();
		super.onDestroy();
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

	/** 构造广播监听类，监听 SDK key 验证以及网络异常广播 */
	public class BaiduReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// Compares against the same two action strings registered in initMap.
			if (s.equals("permission check error")) {
				showToastLong("key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置", Toast.LENGTH_LONG);
			} else if (s.equals("network error")) {
				showToastLong("网络出错", Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// If the screen is no longer running, the result is dropped before the progress bar or the
		// map is touched.
		if(!CCXUtil.activityIsRunning(LocationConfirmActivity.this)){
			return;
		}
		
		progressBar.cancel();
		
		if (result == null) {
			// A missing result or a missing location falls back to the device's last location and
			// tells the user nothing was found.
			useCurrentLocation();
			showToastLong("抱歉，未能找到结果", Toast.LENGTH_LONG);
			return;
		}
		LatLng latlng = result.getLocation();
		if (latlng == null) {
			useCurrentLocation();
			showToastLong("抱歉，未能找到结果", Toast.LENGTH_LONG);
			logger.e(" latlng 为空！");
			return;
		}

		latitude = latlng.latitude;
		longitude = latlng.longitude;
		logger.d("经度：" + latlng.latitude + "  纬度：" + latlng.longitude);
		showLocation(latlng);
	}
}
