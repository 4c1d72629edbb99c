/*
 * A real service holds every plugin service. Each start intent goes to the ServiceManager
 * singleton, which creates or reuses the plugin instance, and configuration, memory and destroy
 * callbacks are fanned out to all stored instances.
 */
package com.prinomex.framework;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public class HostService extends Service {
    private ServiceManager mServiceManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mServiceManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceManager = ServiceManager.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mServiceManager.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mServiceManager.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Uses getInstance, which returns a fresh manager after ServiceManager.onDestroy has
        // discarded the old singleton.
        ServiceManager.getInstance().startService(intent, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        mServiceManager.onTrimMemory(level);
    }

}
