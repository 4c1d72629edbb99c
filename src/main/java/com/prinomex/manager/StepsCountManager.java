package com.prinomex.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.prinomex.bean.SportInfo;
import com.prinomex.event.CCXEvent;
import com.prinomex.system.LocationManager2;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The walking counter of SportStepActivity: steps are counted from the accelerometer while the
 * sport runs, and every step posts EVENT_STEP_CHANGE with the SportInfo. Status 0 idle, 1 paused,
 * 2 running.
 */
@EBean(scope = EBean.Scope.Singleton)
public class StepsCountManager implements SensorEventListener {

    /**
     * Set on StepSettingsActivity ("STEP_SENSITIVITY"); a swing of the acceleration of more than
     * stepSensitivity / 12 m/s² between a low and the next high is one step.
     */
    public static float stepSensitivity = 10f;
    // Average stride in km and calories per step.
    private static final double STRIDE = 0.0006;
    private static final double CALORIES_PER_STEP = 0.04;

    @RootContext
    Context context;

    private SportInfo sportInfo = new SportInfo();
    private int status = 0;
    private float lastValue, lowest;
    private boolean rising;
    private long lastStepTime;

    @AfterInject
    void init() {
        String sensitivity = CCXUtil.getPara("STEP_SENSITIVITY", context);
        if (!TextUtils.isEmpty(sensitivity)) {
            stepSensitivity = Float.valueOf(sensitivity);
        }
    }

    public void start(int sportType) {
        sportInfo = new SportInfo();
        sportInfo.startTime = System.currentTimeMillis();
        BDLocation location = LocationManager2.getInstanceAndStart(false).getLastLocation();
        if (location != null) {
            sportInfo.lat = location.getLatitude();
            sportInfo.lon = location.getLongitude();
        }
        status = 2;
        registerListenr();
    }

    public void onPause() {
        if (status == 2) {
            status = 1;
            sportInfo.pauseTime = System.currentTimeMillis();
            unregisterListener();
        }
    }

    public void onRestart() {
        if (status == 1) {
            sportInfo.elapsedTimeInPause += System.currentTimeMillis() - sportInfo.pauseTime;
            status = 2;
            registerListenr();
        }
    }

    /**
     * Ends the sport and forgets it.
     */
    public void onDestroy() {
        unregisterListener();
        status = 0;
        sportInfo = new SportInfo();
        CacheUtil.saveDataToCache(context, "StepSportInfo", "");
    }

    public int getStatus() {
        return status;
    }

    public SportInfo getSportInfo() {
        return sportInfo;
    }

    public boolean isOutOfOneMin() {
        return sportInfo.getTime() >= 60000;
    }

    public void registerListenr() {
        if (status != 2) {
            return;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    private void unregisterListener() {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    /**
     * Keeps the sport in the cache, so initFromCache can take it up after the process was gone.
     */
    public void save() {
        CacheUtil.saveDataToCache(context, "StepSportInfo", new Object[]{sportInfo.startTime, sportInfo.elapsedTimeInPause,
                sportInfo.pauseTime, sportInfo.steps, sportInfo.lat, sportInfo.lon, status});
    }

    public void initFromCache() {
        Object cache = CacheUtil.getDataFromCache(context, "StepSportInfo");
        if (status != 0 || !(cache instanceof Object[])) {
            return;
        }
        Object[] values = (Object[]) cache;
        sportInfo = new SportInfo();
        sportInfo.startTime = (Long) values[0];
        sportInfo.elapsedTimeInPause = (Long) values[1];
        sportInfo.pauseTime = (Long) values[2];
        sportInfo.lat = (Double) values[4];
        sportInfo.lon = (Double) values[5];
        status = (Integer) values[6];
        setSteps((Integer) values[3]);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        if (rising && value < lastValue) {
            long now = SystemClock.elapsedRealtime();
            // A high: one step when the swing is large enough and steps are at least 250 ms apart.
            if (lastValue - lowest > stepSensitivity / 12f && now - lastStepTime >= 250) {
                lastStepTime = now;
                setSteps(sportInfo.steps + 1);
                Message message = Message.obtain();
                message.obj = sportInfo;
                CCXEvent.SportEvent.EVENT_STEP_CHANGE.setMessage(message);
                EventBus.getDefault().post(CCXEvent.SportEvent.EVENT_STEP_CHANGE);
            }
            rising = false;
        } else if (!rising && value > lastValue) {
            lowest = lastValue;
            rising = true;
        }
        lastValue = value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void setSteps(int steps) {
        sportInfo.steps = steps;
        sportInfo.distance = steps * STRIDE;
        sportInfo.calories = steps * CALORIES_PER_STEP;
        double hours = sportInfo.getTime() / 3600000.0;
        sportInfo.speed = hours > 0 ? sportInfo.distance / hours : 0;
        sportInfo.averageSpeed = sportInfo.speed;
    }
}
