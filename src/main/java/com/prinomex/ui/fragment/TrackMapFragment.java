/*
 * Shows a map with the user's own position and location markers for tracked targets: either every
 * target's latest point or one target's track for one day. setupMap stores the map and progress
 * bar, registers for event-bus events and calls startTracking, which starts the orientation sensor
 * and location provider and loads all targets. Loads run in the background and pass results to the
 * UI-thread handlers, which reset the overlays and call drawTrack to build markers through
 * addMarker. Event handlers change the shared fields target, date and allTargetsMode and reload;
 * single-target loads go through a local database cache.
 */
package com.prinomex.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.LoggingBase;
import com.prinomex.bean.PushBean;
import com.prinomex.bean.Response;
import com.prinomex.bean.SubLocation;
import com.prinomex.dao.Location;
import com.prinomex.dao.LocationDao;
import com.prinomex.dao.Target;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.LiOverlayManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.service.UrgentTracker;
import com.prinomex.system.LocationManager2;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.CustomProgressBar;
import com.prinomex.util.ToastMaster;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.greendao.query.QueryBuilder;

@EBean
public class TrackMapFragment extends LoggingBase
{
	/**
	 * handleSubLocationsResponse casts this to Activity.
	 */
	@RootContext
	Context context;
	// Data...
	protected MapView mapView;
	private BaiduMap baiduMap;
	private LiOverlayManager overlayManager;
	private CustomProgressBar progressBar;
	/**
	 * Null in all-targets mode; loadLocationsByDate and saveLocations read its ID, so it must be
	 * set before they run.
	 */
	private Target target;
	/**
	 * Day shown for one target, as yyyy-MM-dd.
	 */
	private String date;
	// Configuration...
	private boolean allTargetsMode = true;
	/**
	 * True until the first fix is handled; also picks zoom 20 in EVENT_CHANGE_TO_MY_LOCATION.
	 */
	private boolean initialLocate = true;
	// Sensor and location fields...
	private SensorManager sensorManager;
	private LocationManager2 locationProvider;
	private SensorEventListener sensorListener;
	@Bean
	CCXRestErrorHandler restErrorHandler;
	@Bean
	UrgentTracker pushHandler;
	@RestService
	UserMethod userMethod;

	private void hideZoomControls()
	{
		int count = mapView.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls)
				child.setVisibility(View.GONE);
		}
	}

	/**
	 * Heading is the larger of the sensor value and the fix's own direction, keeping the previous
	 * dot direction when that is 0: sensor 0 and fix 90 give 90, while both 0 with a previous 45
	 * keep 45. Needs locationProvider, which initLocationProvider sets.
	 */
	@SuppressWarnings("deprecation")
	private void updateLocationData(float heading)
	{
		BDLocation location = locationProvider.getLastLocation();
		MyLocationData lastData = baiduMap.getLocationData();
		float direction = lastData == null ? 0 : lastData.direction;
		float mHeading = Math.max(heading, location.getDerect());
		if (mHeading == 0)
			mHeading = direction;

		MyLocationData locationData = new MyLocationData.Builder()
			.latitude(location.getLatitude())
			.longitude(location.getLongitude())
			.direction(mHeading)
			.accuracy(location.getRadius())
			.build();
		baiduMap.setMyLocationData(locationData);
	}

	/**
	 * 注册方向传感器
	 */
	private void registerSensor()
	{
		sensorManager = (SensorManager) context
			.getSystemService(Context.SENSOR_SERVICE);
		Sensor magnetic = sensorManager
			.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		sensorListener = new SensorEventListener()
		{
			int sampleCount;

			@Override
			public void onSensorChanged(SensorEvent event)
			{
				if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
				{
					float x = event.values[0];
					sampleCount++;
					// Only every tenth orientation sample updates the dot: samples 10, 20 and 30
					// do.
					if (sampleCount == 10)
					{
						updateLocationData(x);
						sampleCount = 0;
					}
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy)
			{
			}
		};
		sensorManager.registerListener(sensorListener, magnetic,
			SensorManager.SENSOR_DELAY_NORMAL);
	}

	private void initLocationProvider()
	{
		locationProvider = LocationManager2.getInstance();
		locationProvider.startHighFrequencyLocation();
	}

	/**
	 * Drops points whose latitude or longitude is exactly 0, stamps the rest with the cache flag,
	 * date and current target ID, prunes this target's cached rows older than five days and
	 * inserts the list. A null list does nothing.
	 */
	private void saveLocations(List<Location> locations)
	{
		if (locations == null)
			return;
		for (int i = 0; i < locations.size(); i++)
		{
			Location location = locations.get(i);
			if (location.getLatitude() == 0 || location.getLongitude() == 0)
			{
				locations.remove(i);
				// Stepping back keeps the element that shifted into slot i from being skipped.
				i--;
			} else
			{
				location.setIsCookie(true);
				location.setDate(date);
				// Stripping the dashes gives a yyyyMMdd integer whose numeric order matches
				// calendar order, which the lt prune below relies on.
				location.setIntDate(Integer.valueOf(location.getDate().replaceAll("-", "").trim()));
				location.setID(target.getID());
			}
		}
		// cached locations of this target older than five days
		int intDate = Integer.valueOf(CCXUtil.getDateByDistanceBaseOnToday("yyyyMMdd", -5));
		QueryBuilder<Location> qb = CCXApplication.getInstance().getDaoSession()
			.getLocationDao().queryBuilder();
		qb.where(
			qb.and(
				LocationDao.Properties.ID.eq(target.getID()),
				LocationDao.Properties.IsCookie.eq(Boolean.TRUE),
				LocationDao.Properties.IntDate.lt(intDate))
		);
		qb.buildDelete().executeDeleteWithoutDetachingEntities();
		// add
		CCXApplication.getInstance().getDaoSession().getLocationDao()
			.insertInTx(locations);
	}

	/**
	 * The progress bar is hidden even for a null or empty list.
	 */
	@UiThread
	void drawTrack(List<Location> locations)
	{
		if (locations != null && !locations.isEmpty())
		{
			// Draw userMarker...
			double heading = 0;
			List<LatLng> listLatLng = new ArrayList<LatLng>();
			int size = locations.size();
			for (int i = 0; i < size; i++)
			{
				Location location = locations.get(i);
				// True while a next point exists; the last point reuses the previous heading. For
				// size 3, points 0 and 1 compute one and point 2 takes point 1's; a negative
				// bearing is wrapped, e.g. -90 becomes 270.
				if (i + 2 <= size)
				{
					Location nextLoc = locations.get(i + 1);
					heading = CCXUtil.getGeoPointCorner(
						location.getLatitude(), location.getLongitude(),
						nextLoc.getLatitude(), nextLoc.getLongitude());
					if (heading < 0)
					{
						heading += 360;
					}
				}
				addMarker(location, overlayManager, size, heading);
				LatLng latlng = new LatLng(location.getLatitude(),
					location.getLongitude());
				listLatLng.add(latlng);
			}
			// only when select one target
			if (!allTargetsMode && size > 1)
			{
				PolylineOptions polyline = new PolylineOptions().width(12)
					.color(Color.parseColor("#0066FF")).points(listLatLng);
				baiduMap.addOverlay(polyline);
			}
			overlayManager.addToMap();
			overlayManager.zoomToSpan();
			// set zoom level
			if (overlayManager.getOverlayOptions() != null
				&& overlayManager.getOverlayOptions().size() == 1)
			{
				baiduMap
					.animateMapStatus(MapStatusUpdateFactory.zoomTo(15));
			}
		}
		hideProgress();
	}

	/**
	 * The marker's place in the track is judged by how many markers overlayManager already holds,
	 * so drawTrack must call this in list order on an emptied manager. Type in the extra info is 0
	 * plain, 1 stay, 2 start, end or face. In all-targets mode the marker is skipped when the
	 * location's target is missing from the database or has a non-numeric icon.
	 */
	void addMarker(Location location, LiOverlayManager overlayManager,
		int listSize, double mAngle)
	{
		LatLng overlayLatLng = new LatLng(location.getLatitude(),
			location.getLongitude());
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
			R.drawable.position);
		String title = location.getTo();
		String from;
		if (!TextUtils.isEmpty(location.getTo()))
		{
			from = location.getTo();
			title = from.substring(0, from.lastIndexOf(":"));
		}
		int type = 0;
		// A from value differing from to marks a stay: wait icon, title "from~to" plus the stay
		// duration, Type 1. The start or end branch below still overrides its icon.
		if (!TextUtils.isEmpty(location.getFrom_())
			&& !location.getFrom_().equals(location.getTo()))
		{
			bitmap = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.icon_track_navi_wait);
			from = location.getFrom_();
			title = from.substring(0, from.lastIndexOf(":")) + "~"
				+ location.getTo().substring(0,
					location.getTo().lastIndexOf(":"));
			title += "\n在此停留"
				+ CCXUtil.getTimeDistanceString(location.getFrom_(),
					location.getTo());
			type = 1;
		}
		int zIndex = 0;
		float anchor = 1;
		if (overlayManager.size() == 0)
		{
			bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_track_navi_start);
			zIndex = 1;
			anchor = 1;
			type = 2;
		} else if (overlayManager.size() == listSize - 1)
		{
			// The end icon goes to the marker queued when listSize - 1 already exist; with
			// listSize 1 the first branch wins, so a lone point gets the start icon.
			bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_track_navi_end);
			zIndex = 1;
			type = 2;
		} else
		{
			if (mAngle != 0)
				bitmap = CCXUtil.rotaingImageView(mAngle, bitmap);
			anchor = .5f;
		}
		// 如果我的所有足迹只有一个点
		if (listSize == 1 && !allTargetsMode && CCXUtil.isNumeric(target.getIcon()))
		{
			// The icon number modulo 12 indexes cuteFaceResIds, e.g. icon "14" gives index 2.
			bitmap = BitmapFactory.decodeResource(context.getResources(),
				UserUtil.cuteFaceResIds[Integer.valueOf(target.getIcon()) % 12]);
			anchor = 1;
			zIndex = 1;
			type = 2;
		}
		// 所有下属模式
		if (allTargetsMode)
		{
			long ID = location.getID();
			Target assistant = CCXApplication.getInstance()
				.getDaoSession().getTargetDao().load(ID);
			if (assistant == null || !CCXUtil.isNumeric(assistant.getIcon()))
				return;
			bitmap = BitmapFactory.decodeResource(
				context.getResources(),
				UserUtil.cuteFaceResIds[Integer.valueOf(assistant.getIcon()) % 12]);
			title = assistant.getName();
		}

		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
		Bundle extraInfo = new Bundle();
		extraInfo.putInt("Type", type);
		MarkerOptions overlayOptions = new MarkerOptions()
			.position(overlayLatLng).icon(bitmapDescriptor)
			.zIndex(zIndex).period(5).anchor(.5f, anchor)
			.title(title).extraInfo(extraInfo);

		overlayManager.addData(overlayOptions);
	}

	/**
	 * Re-posts onto the map view and checks there that the map, context and overlay manager still
	 * exist. Overlays are cleared first. A null result gives an unknown-error toast, a nonzero
	 * Code goes to ExceptionUtil, and Code 0 draws the data.
	 */
	@UiThread
	void handleLocationsResponse(final Response<List<Location>> result)
	{
		// onDestroy nulls mapView, so a response arriving after it stops here.
		if (mapView == null)
			return;
		mapView.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (baiduMap == null || context == null
					|| !CCXUtil.isValidContext(context)
					|| overlayManager == null
					|| overlayManager.getOverlayOptions() == null)
					return;

				if (overlayManager.getOverlayOptions().size() > 0)
				{
					overlayManager.clearList();
					overlayManager.removeFromMap();
					baiduMap.hideInfoWindow();
					baiduMap.clear();
					hideProgress();
				}
				if (result == null)
				{
					ToastMaster.makeText(context,
						R.string.tips_unknown_error,
						Toast.LENGTH_LONG, 1);
					hideProgress();
				} else if (result.Code != 0)
				{
					// 错误处理
					ExceptionUtil.handleExceptionCode(result);
					hideProgress();
				} else
				{
					drawTrack(result.getData());
				}
			}
		});
	}

	/**
	 * UI thread:
	 *
	 * @param result
	 */
	@UiThread
	void handleSubLocationsResponse(Response<List<SubLocation>> result,
		List<Location> locations)
	{
		// Runs for failed requests too, so the cached track in locations is still drawn after the
		// toast.
		if (!CCXUtil.activityIsRunning((Activity) context))
			return;

		if (result == null)
		{
			ToastMaster.makeText(context, R.string.tips_unknown_error, Toast.LENGTH_LONG,
				1);
		} else if (result.Code != 0)
		{
			ExceptionUtil.handleExceptionCode(result);
		} else if (result.getData() != null
			&& (!result.getData().isEmpty() || TextUtils.isEmpty(result.Notice)))
		{
			// Reached when data is non-empty or there is no notice; empty data with a notice falls
			// to the else branch and shows it. Here the user is warned only when the cache is
			// empty.
			if (locations == null || locations.isEmpty())
			{
				ToastMaster.makeText(context, R.string.tips_no_data, Toast.LENGTH_LONG,
					1);
			}
		} else
		{
			ToastMaster.makeText(context, result.Notice,
				Toast.LENGTH_LONG, 1);
		}

		// update markers in map
		List<OverlayOptions> overlayList = overlayManager
			.getOverlayOptions();
		// Same target, date and marker count as already shown: only re-zoom instead of rebuilding.
		if (overlayList != null && locations != null // detect if any markers shows in map
			&& overlayManager.isEqualTarget(target) // if it is requested target
			// it is requested date
			&& overlayManager.isEqualTime(date)
			&& overlayList.size() == locations.size())
		{
			hideProgress();
			overlayManager.zoomToSpan(); // setup zoom level
			return;
		}

		// Storing target and date lets the next call take the re-zoom shortcut above.
		overlayManager.setCurrentTarget(target);
		overlayManager.removeFromMap();
		overlayManager.clearList();
		overlayManager.setTime(date);
		baiduMap.hideInfoWindow();
		baiduMap.clear();
		drawTrack(locations);
	}

	@UiThread
	void hideProgress()
	{
		progressBar.cancel();
	}

	/**
	 * Must run before the lifecycle and event methods. mapView is set before hideZoomControls and
	 * baiduMap before startTracking because both read them.
	 */
	public void setupMap(MapView mapView, CustomProgressBar progressBar)
	{
		this.date = CCXUtil.getFormatDate("yyyy-MM-dd");
		this.progressBar = progressBar;
		this.mapView = mapView;
		// 隐藏缩放控件
		hideZoomControls();
		// 地图初始化
		de.greenrobot.event.EventBus.getDefault().register(this);
		baiduMap = mapView.getMap();
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
			MyLocationConfiguration.LocationMode.NORMAL, true, null));
		startTracking();
	}

	/**
	 * updateLocationData needs locationProvider, which is set just before it, and overlayManager
	 * must exist before the load's response draws markers.
	 */
	public void startTracking()
	{
		// 开始方向传感器
		registerSensor();
		// 初始化位置服务
		initLocationProvider();
		// 更新位置
		updateLocationData(0);
		// 覆盖物管理器
		overlayManager = new LiOverlayManager(baiduMap, context);
		baiduMap.setOnMarkerClickListener(overlayManager);
		// 载入全部数据 后台加载
		progressBar.show();
		loadAllLocations();
	}

	/**
	 * Restarts the high-frequency location that onPause reset.
	 */
	public void onResume()
	{
		if (mapView != null)
		{
			mapView.onResume();
		}
		if (locationProvider != null)
		{
			locationProvider.startHighFrequencyLocation();
		}
	}

	public void onPause()
	{
		if (mapView != null)
		{
			mapView.onPause();
		}
		if (locationProvider != null)
		{
			locationProvider.reset();
		}
	}

	/**
	 * The root URL is set on each call because loadLocationsByDate points the same userMethod at
	 * another endpoint. A null result still reaches handleLocationsResponse.
	 */
	@Background
	void loadAllLocations()
	{
		userMethod.setRestErrorHandler(restErrorHandler);
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_all_locations"));
		Response<List<Location>> result = userMethod.getAllLocations(
			UserUtil.getCurrentUserID(),
			UserUtil.getmp());
		handleLocationsResponse(result);
	}

	/**
	 * Nulling mapView makes later handleLocationsResponse calls return early.
	 */
	public void onDestroy()
	{
		if (mapView != null)
		{
			baiduMap.setMyLocationEnabled(false);
			mapView.onDestroy();
			mapView = null;
		}
		if (sensorManager != null && sensorListener != null)
		{
			sensorManager.unregisterListener(sensorListener);
		}
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * Urgent close removes view 9090 and the overlays, then reloads the target's day or all
	 * targets unless the message's what is 900.
	 */
	public void onEventMainThread(CCXEvent.IndexFragmentEvent event)
	{
		switch (event)
		{
			case EVENT_URGENT_REQUEST_CLOSE:
				// 清除地图上的覆盖物，重新加载目标的坐标数据
				mapView.removeView(mapView
					.findViewById(9090));
				overlayManager.clearList();
				overlayManager.removeFromMap();
				mapView.getMap().clear();
				if (event.getMessage() != null
					&& event.getMessage().what == 900)
					break;
				if (target != null)
				{
					progressBar.show();
					loadLocationsByDate(target.getID());
				} else if (allTargetsMode)
				{
					progressBar.show();
					loadAllLocations();
				}
				break;
			case EVENT_GET_LOCATION_SUCCESS:
				BDLocation location = (BDLocation) event.getMessage().obj;
				onLocationReceived(location);
				break;
		}
	}

	/**
	 * Returns with no callback when no user is logged in. A non-empty server result replaces this
	 * target's cached rows for date. The day's cache, ordered by Time, is then read back and
	 * passed with the raw result to handleSubLocationsResponse. The queries use the target field;
	 * every caller passes target.getID() as targetID.
	 */
	@Background
	void loadLocationsByDate(long targetID)
	{
		userMethod.setRestErrorHandler(restErrorHandler);
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_location_bydate"));
		User user = UserUtil.getCurrentUser();
		if (user == null)
			return;
		Response<List<SubLocation>> result = userMethod.getHandsLocation(targetID, date, user.getID(),
			UserUtil.getmp());
		// if locations are returned, replace the cached ones of this date
		if (result != null && result.getData() != null && !result.getData().isEmpty())
		{
			// 获取数据库中的足迹数据，并判断是否更新
			QueryBuilder<Location> qb = CCXApplication.getInstance().getDaoSession()
				.getLocationDao().queryBuilder();
			qb.where(
				qb.and(
					LocationDao.Properties.ID.eq(target.getID()),
					LocationDao.Properties.IsCookie.eq(Boolean.TRUE),
					LocationDao.Properties.Date.eq(date))
			);
			List<Location> locationsFromDB = qb.list();
			if (locationsFromDB != null && locationsFromDB.size() > 0)
			{
				CCXApplication.getInstance().getDaoSession().getLocationDao()
					.deleteInTx(locationsFromDB);
			}
			List<Location> locations = SubLocation.ListToList(result.getData());
			saveLocations(locations);
		}
		QueryBuilder<Location> qb = CCXApplication.getInstance().getDaoSession()
			.getLocationDao().queryBuilder();
		qb.where(
			qb.and(
				LocationDao.Properties.ID.eq(target.getID()),
				LocationDao.Properties.IsCookie.eq(Boolean.TRUE),
				LocationDao.Properties.Date.eq(date))
		);
		qb.orderAsc(LocationDao.Properties.Time);
		List<Location> locationsFromDB = qb.list();
		handleSubLocationsResponse(result, locationsFromDB);
	}

	/**
	 * Each fix updates the dot; only the first moves the camera, to the fix at zoom 16 when no
	 * markers are queued, then in all-targets mode back to the markers' span.
	 */
	protected void onLocationReceived(BDLocation location)
	{
		if (location == null)
			return;
		if (baiduMap == null)
			return;
		updateLocationData(0);
		if (initialLocate)
		{
			LatLng ll = new LatLng(location.getLatitude(),
				location.getLongitude());
			if (overlayManager.getOverlayOptions() == null
				|| overlayManager.getOverlayOptions().isEmpty())
			{
				MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLngZoom(ll, 16);
				baiduMap.animateMapStatus(u);
			}
			initialLocate = false;
			if (allTargetsMode && overlayManager != null)
			{
				overlayManager.zoomToSpan();
			}
		}
	}

	// EVENT BUS:
	public void onEventMainThread(CCXEvent.ReceiverEvent event)
	{
		// Urgent-reply pushes go to pushHandler with the current target, map and overlays.
		switch (event)
		{
			case EVENT_RECEIVE_URGENT_REPLAY:
				PushBean requestBean = (PushBean) event.getMessage().obj;
				pushHandler.handleUrgentPush(requestBean, target,
					mapView, overlayManager, context);
				break;
			default:
				break;
		}
	}

	/**
	 * A refresh with no target outside all-targets mode only updates the dot. A target change
	 * leaves all-targets mode but reloads only for a different ID. A date change reloads only when
	 * a target is selected.
	 */
	public void onEventMainThread(CCXEvent.GeneralEvent event)
	{
		switch (event)
		{
			case EVENT_REFRESH_LOCATION:
				// REFRESH LOCATIONS
				if (target != null)
				{
					progressBar.show();
					loadLocationsByDate(target.getID());
					break;
				} else if (allTargetsMode)
				{
					progressBar.show();
					loadAllLocations();
					break;
				}
				updateLocationData(0);
				break;
			case EVENT_ALL_TARGET_POSITION:
				target = null;
				allTargetsMode = true;
				progressBar.show();
				// Reset to today so a later target selection loads today's track.
				date = CCXUtil.getFormatDate("yyyy-MM-dd");
				loadAllLocations();
				break;
			case EVENT_CHANGE_TO_MY_LOCATION:
				BDLocation location = locationProvider.getLastLocation();
				// Zoom 20 until the first fix is handled, otherwise the current zoom is kept.
				MapStatusUpdate mapStatus = MapStatusUpdateFactory
					.newLatLngZoom(
						new LatLng(location.getLatitude(),
							location.getLongitude()),
						initialLocate ? 20 : baiduMap
							.getMapStatus().zoom);
				baiduMap.animateMapStatus(mapStatus);
				break;
			case EVENT_CURRENT_TARGET_CHANGE:
				allTargetsMode = false;
				Target newTarget = (Target) event.getMessage().obj;
				if (target == null
					|| newTarget.getID().longValue() != target.getID().longValue())
				{
					target = newTarget;
					progressBar.show();
					loadLocationsByDate(target.getID());
				}
				break;
			case EVENT_CURRENT_TIME_CHANGE:
				String newDate = (String) event.getMessage().obj;
				if (newDate.equals(date))
				{
					return;
				}
				date = (String) event.getMessage().obj;
				// Reloads only when a target is selected; in all-targets mode target is null.
				if (target == null)
					break;
				progressBar.show();
				loadLocationsByDate(target.getID());
				break;
			default:
				break;
		}
	}
}
