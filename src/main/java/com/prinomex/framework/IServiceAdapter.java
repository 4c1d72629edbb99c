/*
 * Base class for plugin services, created by HostHelper and driven by ServiceManager, which calls
 * onCreate, onStartCommand and the memory and destroy hooks directly. The UiContext decides the
 * mode. When it is set, resources, strings, drawables and start requests go through the plugin's
 * context, and stopping goes through ServiceManager. When it is null, the class acts as an
 * ordinary Service.
 */
package com.prinomex.framework;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

public class IServiceAdapter extends BaseServiceAdapter {
    private final String TAG = IServiceAdapter.class.getSimpleName();
    /**
     * ServiceManager sets this right after storing the instance; it is null until then and in
     * standalone use.
     */
    private HostService mService;

    public Drawable getDrawable_(int resId) {
        if (getUIContext() != null) {
            return getUIContext().getResources().getDrawable(resId);
        }
        return super.getResources().getDrawable(resId);
    }

    public Service getHostService() {
        return mService;
    }

    /**
     * Final, so plugin subclasses always read resources from the apk's context when hosted.
     */
    public final Resources getResources() {
        if (getUIContext() != null) {
            return getUIContext().getResources();
        }
        return super.getResources();
    }

    public String getString_(int resId) {
        if (getUIContext() != null) {
            return getUIContext().getString(resId);
        }
        return super.getString(resId);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void setHostService(HostService mService) {
        this.mService =  mService;
    }

    /**
     * Hosted starts go out through the plugin context, which turns the intent into one for
     * HostActivity or HostService.
     */
    public void startActivity(Intent intent) {
        Context context = getUIContext();
        if (context == null) {
            super.startActivity(intent);
        } else {
            super.startActivity(intent, context);
        }
    }

    public ComponentName startService(Intent intent) {
        Context context = getUIContext();
        if (context == null) {
            return super.startService(intent);
        } else {
            super.startService(intent, context);
            return null;
        }
    }

    public void stopSelf_() {
        if (getUIContext() == null) {
            super.stopSelf();
        } else {
            // The key matches the map entry because ServiceManager stores each instance under the
            // class name it was loaded by; the manager calls onDestroy and removes the entry,
            // while HostService itself keeps running.
            ServiceManager.getInstance().stopService(getClass().getName());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
