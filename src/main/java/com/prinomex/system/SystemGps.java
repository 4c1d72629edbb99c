/*
 * Supplements a Baidu SDK fix with Android's GPS provider and publishes a single result through
 * LocationManager2. requestLocation decides whether GPS is needed and enabled. startGps keeps the
 * Baidu fix, arms a timeout and registers for GPS updates. The first update or the timeout,
 * whichever acts first, publishes a location, clears gpsLocating and unregisters. gpsLocating
 * stops overlapping runs. The Handler binds to the looper of the constructing thread, so
 * construction must happen on a looper thread.
 */
package com.prinomex.system;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.prinomex.base.LoggingBase;
import com.prinomex.bean.SBDLocation;
import com.prinomex.util.CCXUtil;

public class SystemGps extends LoggingBase {
    private LocationManager locationManager = null;
    private Context context = null;
    private boolean gpsLocating = false;
    /**
     * An empty array used only as the monitor for setLocating.
     */
    private final byte[] lock = new byte[0];
    /**
     * Kept so a GPS fix can be compared against it, or published as a fallback on timeout.
     */
    private BDLocation lastBaiduLocation;// 保存百度sdk发过来的baiduLocation

    private Runnable timeoutTask;
    private Handler handler;

    public SystemGps(Context context_) {
        context = context_;
        handler = new Handler();
        // Acts only while a run is still active, so a timeout that fires after a GPS update has
        // already finished the run does nothing.
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                //如果还处于启动状态则关闭开关
                if (gpsLocating) {
                    log.d("系统定位gps超时");
                    stopLocationUpdates();
                    setLocating(false);
                    //保存失败的结果
                    SBDLocation.saveGpsLocation(null, false);
                    if (lastBaiduLocation != null) {
                        LocationManager2.getInstanceAndStart(false).publishLocation(lastBaiduLocation);
                    }
                }
            }
        };
    }

    //获取高精度定位provider
    private String getBestProvider() {
        // Asks for an enabled provider with fine accuracy and high power, ignoring altitude and
        // bearing and allowing cost.
        Criteria criteria = new Criteria();//高精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);//高精度
        return locationManager.getBestProvider(criteria, true);
    }

    //获取系统定位信息
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handleSystemLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    private void handleSystemLocation(Location location) {

        // With no Baidu fix, the GPS fix is published as is; with both, the smaller error radius
        // wins, e.g. GPS 15 m against Baidu 80 m publishes GPS, while 80 against 80 publishes
        // Baidu.
        if (lastBaiduLocation == null && location != null) {
            log.d("系统定位成功，将系统定位信息转化为百度坐标，并广播监控该条消息的类");
            LocationManager2.getInstanceAndStart(false).publishLocation(convertToBaidu(location));//如果百度定位失败,直接发送系统定位获得的位置信息
        } else if (lastBaiduLocation != null && location != null) {
            log.d("系统定位成功，将系统定位信息和百度定位的坐标精度对比");
            float baiduRadius = lastBaiduLocation.getRadius();
            float gpsAccuracy = location.getAccuracy();
            if (gpsAccuracy < baiduRadius) {// 假如gps精度较高,则获取gps定位信息
                log.d("对比结果，系统定位精度高于百度非gps定位结果，发出通知");
                LocationManager2.getInstanceAndStart(false).publishLocation(convertToBaidu(location));
            } else {                                        //假如百度精度较高或者相等，则直接返回上次百度定位的信息
                log.d("对比结果，系统定位精度低于百度非gps定位结果，发出通知");
                LocationManager2.getInstanceAndStart(false).publishLocation(lastBaiduLocation);
            }
        } else {
            // A null location is recorded as a failed GPS attempt and nothing is published.
            SBDLocation.saveGpsLocation(null, false);
            log.d("系统定位gps失败");
        }
        // Every callback ends the run, so at most one update is used per startGps.
        setLocating(false);
        stopLocationUpdates();
    }

    private void setLocating(boolean val) {
        synchronized (lock) {
            gpsLocating = val;
        }
    }

    //释放资源
    public void stopLocationUpdates() {
        //如果系统定位管理器存在则取消注册
        if (locationManager != null) {

            //如果定位回调存在则移除定位回调
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            // Nulling the manager makes later calls skip removal; startGps fetches it again.
            locationManager = null;
        }
        log.d("关闭系统定位监听");
    }

    //将系统定位经纬度信息转化为百度定位信息并返回
    public BDLocation convertToBaidu(Location location) {
        // Raw GPS coordinates go through CoordinateConverter with the GPS source type, and the
        // accuracy in metres becomes the radius, so both fixes compare on the same scale.
        LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        //创建将GPS型坐标转化为百度坐标的类
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        //sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        BDLocation mBDLocation = new BDLocation();
        mBDLocation.setLatitude(desLatLng.latitude);
        mBDLocation.setLongitude(desLatLng.longitude);
        mBDLocation.setRadius(location.getAccuracy());
        mBDLocation.setLocType(BDLocation.TypeGpsLocation); //GPS定位结果

        return mBDLocation;
    }

    /**
     * 获取系统定位超时时长。
     * 无记录或距离上次更新经纬度时间>3小时时为3分钟，否则为1分钟
     */
    public int getUpdateInterval() {
        String ret = CCXUtil.getPara("LAST_LOCATION_TIME", context);

        if (TextUtils.isEmpty(ret)) {
            return 3 * 60 * 1000;
        } else {
            long lastLocationTime = Long.valueOf(ret);
            // Example: a fix four hours ago is 14,400,000 ms, which exceeds 10,800,000, giving a
            // 180,000 ms timeout; a fix thirty minutes ago gives 60,000 ms.
            if (System.currentTimeMillis() - lastLocationTime > 3 * 60 * 60 * 1000) {
                return 3 * 60 * 1000;
            }
            return 1 * 60 * 1000;
        }
    }

    public boolean isGpsLocating() {
        return gpsLocating;
    }

    public void startGps(BDLocation bdLocation) {
        // Repeats the requestLocation check, so direct callers also publish the Baidu fix instead
        // of starting GPS.
        if (!SBDLocation.isNeedStartGps(bdLocation)) {
            log.d("不符合启用系统定位逻辑");
            LocationManager2.getInstanceAndStart(false).publishLocation(bdLocation);
            return;
        }
        lastBaiduLocation = bdLocation;

        setLocating(true);
        // Removing the pending timeout first leaves only one timer queued per run.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, getUpdateInterval());
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.getLastKnownLocation(getBestProvider());
        // Updates come at most every 5000 ms or 200 m, but the listener stops after the first.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 200.0f, locationListener);
    }

    /**
     * 需要时尝试开启系统定位，
     * 否则直接发布百度定位信息
     */
    public void requestLocation(BDLocation bdLocation) {
        if (!SBDLocation.isNeedStartGps(bdLocation)) {
            log.d("不符合启用系统定位逻辑");
            LocationManager2.getInstanceAndStart(false).publishLocation(bdLocation);
            return;
        }
        // A request arriving during a run is dropped, and its Baidu fix is not published.
        if (gpsLocating) {//前一次gps定位尚未结束，直接返回
            log.d("在gps定位中，接受到再次启动gps请求，直接返回");
            return;
        }

        //gps开关是否开启
        if (CCXUtil.isOPen(context)) {
            log.d("gps状态为开启状态，开始gps定位...");
            startGps(bdLocation);
        } else {
            log.d("gps状态为未开启状态");
            // With GPS switched off, a null Baidu fix publishes nothing.
            if (bdLocation == null) {
                return;
            }
            LocationManager2.getInstanceAndStart(false).publishLocation(bdLocation);
        }
    }

}
