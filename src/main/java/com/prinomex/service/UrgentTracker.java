/*
 * Draws an urgent-tracking alert on a Baidu map and reports positions back. handleUrgentPush
 * parses the push description as JSON into urgentInfo. It draws only when tracking is switched on
 * in the session and the JSON ID matches the target: it then clears old overlays, places an
 * animated water-wave view sized from the alert radius at the current zoom, and adds a marker
 * while animating the map to zoom 17. The tracker then listens for map status changes, hiding the
 * wave while the map moves and redrawing it at the new scale when the map settles. uploadPosition
 * stores a fix in the local location table and, when the network is up, posts it to the server.
 */
package com.prinomex.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.PushBean;
import com.prinomex.dao.Location;
import com.prinomex.dao.Target;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GlobalSessionManager;
import com.prinomex.manager.LiOverlayManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.system.LocationManager2;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MyLogger;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.DrawWaterWave;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bean: one tracker serves every push, so urgentInfo, mapView, context and waveRunnable
 * hold the state of the most recent accepted push.
 */
@EBean(scope = EBean.Scope.Singleton)
public class UrgentTracker implements BaiduMap.OnMapStatusChangeListener {

    /**
     * Map the last handled push drew on; set in handleUrgentPush and read by the zoom, wave and
     * listener code.
     */
    private MapView mapView;
    private MyLogger logger = MyLogger.getLogger("UrgentService");
    /**
     * JSON of the last accepted push. showWaveOverlay and showUrgentMarker read Latitude,
     * Longitude and Radius from it, including on later map status changes.
     */
    private JSONObject urgentInfo = null;
    /**
     * Used only to inflate the wave layout.
     */
    private Context context;
    /**
     * Ground distance in metres per zoom step, read by getMetresOfCurrentZoom at index 20 minus
     * the zoom level: zoom 17 reads 200, zoom 18 reads 100, and any zoom above 18 reads 20.
     */
    private int scaleMetres[] = {20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
    /**
     * REST client for the reply-position call; uploadPosition sets its error handler and root URL
     * before each request.
     */
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler errorHandler;

    /**
     * Entry point for an urgent push. mapView and context are stored in fields before anything is
     * drawn, because clearOverlays, showWaveOverlay and the map listener all read them. Each early
     * return happens before any drawing, so a rejected push leaves the map untouched.
     */
    public void handleUrgentPush(PushBean pushBean, Target target, MapView mapView
            , LiOverlayManager liOverlayManager, Context context) {
        if (pushBean == null || pushBean.custom_content == null || mapView == null) {
            logger.d("pushBean null 或者pushBean.custom_content 为null");
            return;
        }

        // Tracking is on only while the session holds a non-zero urgent target ID; pushes arriving
        // at other times are dropped.
        if (!isUrgentTracking()) {
            logger.d("紧急追踪模式已经关闭");
            return;
        }

        this.context = context;
        this.mapView = mapView;


        try {
            // The alert is parsed from description. On malformed JSON the call ends with nothing
            // drawn, and urgentInfo keeps its previous value.
            urgentInfo = new JSONObject(pushBean.description);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // optLong yields 0 when ID is missing, so such a push matches only a target whose ID is 0.
        if (urgentInfo.optLong("ID") != target.getID()) {
            logger.d("ID 不等，直接返回，当前target 的name 为" + target.getName());
            return;
        }


        // Clearing comes first because it also calls BaiduMap.clear, which would remove a marker
        // added before it. The wave is a child view of the MapView that showWaveOverlay finds
        // again by id.
        clearOverlays(liOverlayManager);

        showWaveOverlay();

        showUrgentMarker(liOverlayManager);

        // Posted only for an accepted, drawn push; every early return above skips it.
        EventBus.getDefault().post(CCXEvent.IndexFragmentEvent.EVENT_CONTINUE_URGENT_REQUEST);

    }

    /**
     * Side of the square wave view in pixels: 100 plus 2.5 times the ring radius, so a 40 px
     * radius gives 200 px and 100 px gives 350 px.
     */
    private int calcWaveSize(float radius) {
        return (int) (100 + 2.5 * radius);
    }


    /**
     * Converts metres to a ring radius in pixels against the current zoom's distance step, with 40
     * px as the floor. At zoom 17 (200 m), a 500 m radius gives scale 2.5 and 100 px, while 150 m
     * gives scale 0.75 and stays at 40 px.
     */
    private int metresToPixels(double metres) {
        int metreOfCurrentZoom = getMetresOfCurrentZoom();
        double scale = (metres / metreOfCurrentZoom);

        logger.e("zoom metreOfCurrentMap " + metreOfCurrentZoom + ";" +
                "scale is " + scale);

        if (scale > 1) {
            return (int) (40 * scale);
        }
        return 40;

    }

    /**
     * Uses the integer part of the map's zoom, so zoom 17.6 reads the zoom 17 entry.
     */
    private int getMetresOfCurrentZoom() {
        int zoomLevel = ((int) mapView.getMap().getMapStatus().zoom);
        logger.i("zoom level is " + zoomLevel);
        if (zoomLevel > 18) {
            return scaleMetres[0];
        }
        return scaleMetres[19 - zoomLevel + 1];
    }

    /**
     * Does nothing when the manager is null or holds no options, so a push arriving while the
     * manager is empty leaves other map overlays in place.
     */
    private void clearOverlays(LiOverlayManager liOverlayManager) {
        if (liOverlayManager != null) {
            if (liOverlayManager.getOverlayOptions().size() > 0) {
                liOverlayManager.clearList();
                liOverlayManager.removeFromMap();
                mapView.getMap().clear();
            }
        }
    }

    /**
     * Last wave-start task posted to the wave view. It is removed before a new one is posted, so
     * only the latest radius starts the animation.
     */
    private Runnable waveRunnable;

    /**
     * Places or moves the wave view at the alert centre and restarts its animation. The view is
     * looked up by id 9090 inside the MapView: the first call inflates and adds it, and later
     * calls only update its layout and make it visible again after hideWave. handleUrgentPush and
     * onMapStatusChangeFinish both call it, so the pixel size is recomputed at each zoom.
     */
    @SuppressLint("InflateParams")
    private View showWaveOverlay() {
        LatLng center = new LatLng((double) urgentInfo.opt("Latitude"), (double) urgentInfo.opt("Longitude"));
        double radius = urgentInfo.optDouble("Radius");
        int radiusInPx = metresToPixels(radius);

        int totalWidth = calcWaveSize(radiusInPx);
        logger.e("zoom width is " + totalWidth);

        // Map-mode layout pins the square view to a LatLng rather than a screen point, so it
        // follows the map as it pans.
        layoutParams = new MapViewLayoutParams.Builder()
                .width(totalWidth)
                .height(totalWidth)
                .position(center)
                .yOffset(totalWidth/2)
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .build();


        View views = mapView.findViewById(9090);
        if (views == null) {
            views = LayoutInflater.from(context).inflate(R.layout.wavewater, null);
            views.setId(9090);
            mapView.addView(views, layoutParams);
        } else {
            mapView.updateViewLayout(views, layoutParams);
            views.setVisibility(View.VISIBLE);
        }

        if (waveRunnable != null) {
            views.removeCallbacks(waveRunnable);
        }

        final int finalRadiusInPx = radiusInPx;
        // The task runs later on the view's message queue and looks the view up again by id rather
        // than capturing it.
        views.post(waveRunnable = new Runnable() {
            @Override
            public void run() {
                if(mapView == null) {
                    return;
                }
                View rootView = mapView.findViewById(9090);

                if (rootView != null) {
                    DrawWaterWave waterWave = rootView.findViewById(R.id.urgent);
                    waterWave.startByPara(finalRadiusInPx, finalRadiusInPx + 50,
                            2, 2, 20, Color.parseColor("#3d77c4"));
                }
            }
        });


        return views;
    }


    /**
     * Layout of the wave view from the most recent showWaveOverlay call.
     */
    private MapViewLayoutParams layoutParams = null;

    /**
     * Centres the map on the alert at zoom 17 and adds the marker through the overlay manager.
     * Registering this tracker as the status listener here is what lets later pans and zooms hide
     * and redraw the wave.
     */
    private void showUrgentMarker(LiOverlayManager liOverlayManager) {
        LatLng latLng = new LatLng((double) urgentInfo.opt("Latitude"), (double) urgentInfo.opt("Longitude"));
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(latLng, 17);
        mapView.getMap().animateMapStatus(status);
        mapView.getMap().setOnMapStatusChangeListener(this);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.urgent);
        Bundle extraInfo = new Bundle();
        extraInfo.putInt("Type", 1);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(bitmapDescriptor)
                .zIndex(1)
                .anchor(0.5f, 0.5f)
                .extraInfo(extraInfo);
        liOverlayManager.addData(markerOptions);
        liOverlayManager.addToMap();
    }


    /**
     * Reads the session value currentUrgentTarget. Null, an empty string or 0 all mean tracking is
     * off; any other value is cast to a long ID.
     */
    private boolean isUrgentTracking() {
        Object currentUrgentTag = GlobalSessionManager.INSTANCE.getValue("currentUrgentTarget");

        if (currentUrgentTag != null && TextUtils.isEmpty(currentUrgentTag.toString())) {
            currentUrgentTag = null;
        }

        long currentUrgentTargetID = (currentUrgentTag == null ? 0 : (long) currentUrgentTag);

        return (currentUrgentTargetID == 0 ? false : true);
    }

    /**
     * Hides the wave as the map starts moving, since its pixel size matches only the old zoom.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        if (isUrgentTracking()) {
            hideWave();
        }
    }

    /**
     * Same as the one-argument start callback; the int is not read.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        if (isUrgentTracking()) {
            hideWave();
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Redraws the wave when the map settles, recomputing its size at the new zoom from the last
     * urgentInfo.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (isUrgentTracking()) {
            showWaveOverlay();
        }
    }


    /**
     * INVISIBLE keeps the view in the MapView, so showWaveOverlay can find it by id and show it
     * again.
     */
    private void hideWave() {
        View rootView = mapView.findViewById(9090);
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes one fix for the current user to the local Location table, stamped with the device
     * time as separate time and date strings. A zero latitude or longitude skips the save. Type is
     * G for GPS fixes, W for network fixes unless their network type is cl, and B for everything
     * else.
     */
    private void saveLocation(BDLocation bdLocation) {
        if (bdLocation.getLatitude() == 0 || bdLocation.getLongitude() == 0) {
            return;
        }

        String locType = "B";
        if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            if (TextUtils.isEmpty(bdLocation.getNetworkLocationType()) || !bdLocation.getNetworkLocationType().equals("cl")) {
                locType = "W"; // wifi
            }
        } else if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            locType = "G"; // GPS
        }


        Date date = new Date();
        Location location = new Location();
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setID(UserUtil.getCurrentUser().getID());
        location.setIsCookie(false);
        location.setRadius(bdLocation.getRadius());
        location.setType(locType); // location 类型
        location.setTime(CCXUtil.getFormatDate("HH:mm:ss", date));
        location.setDate(CCXUtil.getFormatDate("yyyy-MM-dd", date));


        CCXApplication.getInstance().getDaoSession().getLocationDao().insert(location);
    }


    /**
     * The fix is saved and the shared location client stopped before the network check. Only with
     * a network is the fix posted to the Post_reply_position URL, with the target as ID_f and the
     * current user as ID_t.
     */
    @Background
    public void uploadPosition(final long targetId, final BDLocation bdLocation) {
        saveLocation(bdLocation);
        LocationManager2.getInstanceAndStart(false).stopLocation();
        Context context = CCXApplication.getInstance();

        // 直接保存，位置信息，不管是否网络是否可用
        if (!CCXUtil.isNetworkAvailable(context)) {
            return;
        }

        // The handler and the root URL are set on every call before replayTrack, so the URL is
        // read from settings at call time.
        userMethod.setRestErrorHandler(errorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_reply_position"));

        Map<String, Object> vars = new HashMap<>();
        vars.put("ID_f", targetId);
        vars.put("ID_t", UserUtil.getCurrentUserID());
        vars.put("Longitude", bdLocation.getLongitude());
        vars.put("Latitude", bdLocation.getLatitude());
        vars.put("Radius", bdLocation.getRadius());

        userMethod.replayTrack(vars);
    }



}
