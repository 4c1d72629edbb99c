package com.prinomex.system;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.prinomex.CCXApplication;
import com.prinomex.base.LoggingBase;
import com.prinomex.bean.SBDLocation;
import com.prinomex.event.CCXEvent;
import com.prinomex.util.CCXUtil;

import de.greenrobot.event.EventBus;

/**
 * The app's one location source: Baidu fixes, checked against the system GPS by SystemGps, are
 * published (stored, and posted as IndexFragmentEvent.EVENT_GET_LOCATION_SUCCESS with the
 * BDLocation as the message's obj).
 */
public class LocationManager2 extends LoggingBase {

    /**
     * Interval of the fixes a map screen asks for while it follows the user.
     */
    private static final long HIGH_FREQUENCY_INTERVAL = 3000;

    private static LocationManager2 instance;

    private final LocationClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SystemGps systemGps;
    private BDLocation lastLocation;
    private boolean highFrequency;

    private final Runnable highFrequencyTask = new Runnable() {
        @Override
        public void run() {
            if (highFrequency) {
                client.requestLocation();
                handler.postDelayed(this, HIGH_FREQUENCY_INTERVAL);
            }
        }
    };

    private LocationManager2() {
        client = new LocationClient(CCXApplication.getInstance());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes arrive on the main thread, where SystemGps may be made (it needs a Looper).
                if (systemGps == null) {
                    systemGps = new SystemGps(CCXApplication.getInstance());
                }
                systemGps.requestLocation(location);
            }
        });
    }

    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    /**
     * start: ask for a new fix (starting the client when it is not running).
     */
    public static LocationManager2 getInstanceAndStart(boolean start) {
        LocationManager2 manager = getInstance();
        if (start) {
            manager.requestLocation();
        }
        return manager;
    }

    private void requestLocation() {
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void publishLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        log.d("发布定位结果");
        lastLocation = location;
        SBDLocation.saveBDLocation(location);
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            SBDLocation.saveGpsLocation(location, true);
        }
        CCXUtil.savePara(CCXApplication.getInstance(), "LAST_LOCATION_TIME", String.valueOf(System.currentTimeMillis()));
        CCXEvent event = CCXEvent.IndexFragmentEvent.EVENT_GET_LOCATION_SUCCESS;
        Message message = new Message();
        message.obj = location;
        event.setMessage(message);
        EventBus.getDefault().post(event);
    }

    /**
     * The latest fix of this run, else the stored one, else the location SDK's last known one.
     */
    public BDLocation getLastLocation() {
        BDLocation location = lastLocation != null ? lastLocation : SBDLocation.getCacheLocation();
        return location != null ? location : client.getLastKnownLocation();
    }

    public String getCurrentCity() {
        BDLocation location = getLastLocation();
        return location == null || location.getCity() == null ? "" : location.getCity();
    }

    /**
     * Metres between two fixes.
     */
    public double distanceBetween(BDLocation a, BDLocation b) {
        return DistanceUtil.getDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /**
     * Metres from the last fix to the point; Double.MAX_VALUE when there is no fix.
     */
    public double distanceTo(LatLng point) {
        BDLocation location = getLastLocation();
        if (location == null || point == null) {
            return Double.MAX_VALUE;
        }
        return DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), point);
    }

    /**
     * A fix every few seconds until reset.
     */
    public void startHighFrequencyLocation() {
        handler.removeCallbacks(highFrequencyTask);
        highFrequency = true;
        if (!client.isStarted()) {
            client.start();
        }
        handler.postDelayed(highFrequencyTask, HIGH_FREQUENCY_INTERVAL);
    }

    /**
     * Back to single fixes on request.
     */
    public void reset() {
        highFrequency = false;
        handler.removeCallbacks(highFrequencyTask);
    }

    public void stopLocation() {
        reset();
        client.stop();
    }

    /**
     * Stops and drops the manager (logout); the next getInstance makes a new one.
     */
    public void destroy() {
        stopLocation();
        if (systemGps != null) {
            systemGps.stopLocationUpdates();
        }
        synchronized (LocationManager2.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
