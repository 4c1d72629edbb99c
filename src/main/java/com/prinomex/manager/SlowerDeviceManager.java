package com.prinomex.manager;

import android.os.SystemClock;

/**
 * Times the application start (attachBaseContext to the end of onCreate). A device whose start
 * took 3 s or more counts as slow, and the splash screen then does not wait its minimum time.
 */
public enum SlowerDeviceManager {
    INSTANCE;

    private static final long SLOWER_START_TIME = 3000L;

    private long startTime;
    private long costTime;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void end() {
        if (startTime > 0) {
            costTime = SystemClock.elapsedRealtime() - startTime;
        }
    }

    public boolean isSlowerDevice() {
        return costTime >= SLOWER_START_TIME;
    }

    /**
     * Called when the splash screen closes, so a later start is timed afresh.
     */
    public void resetStartTime() {
        startTime = 0;
        costTime = 0;
    }
}
