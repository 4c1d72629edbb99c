/*
 * Process-wide registry of running plugin services keyed by target class name. startService
 * creates a plugin instance on its first start and reuses it afterwards, stopService destroys one
 * entry, and onDestroy tears everything down and discards the singleton. Start, stop and destroy
 * hold a private lock, while the broadcast callbacks iterate the concurrent map without it.
 */
package com.prinomex.framework;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ServiceManager {
    private ConcurrentMap<String, IServiceAdapter> mServiceMap;
    private static volatile ServiceManager mServiceManager;
    /**
     * Zero-length array used only as a monitor.
     */
    private final byte[] lock = new byte[0];

    private ServiceManager() {
    }

    /**
     * Double-checked locking on the class; the volatile field makes the published instance visible
     * to other threads.
     */
    public static ServiceManager getInstance() {
        if (mServiceManager == null) {
            synchronized (ServiceManager.class) {
                if (mServiceManager == null) {
                    mServiceManager = new ServiceManager();
                    mServiceManager.mServiceMap = new ConcurrentHashMap<>();
                }
            }
        }
        return mServiceManager;
    }

    /**
     * False both after onDestroy has nulled the map and when no service is stored.
     */
    private boolean isExistIService() {
        return mServiceMap != null && !mServiceMap.isEmpty();
    }

    public IServiceAdapter getIServiceByName(String targetService) {
        if (isExist(targetService)) {
            return mServiceMap.get(targetService);
        }
        return null;
    }

    public boolean isExist(String targetService) {
        if (mServiceMap == null)
            return false;
        else
            return mServiceMap.containsKey(targetService);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (isExistIService()) {
            for (IServiceAdapter iService : mServiceMap.values()) {
                iService.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onDestroy() {
        synchronized (lock) {
            if (isExistIService()) {
                for (IServiceAdapter iService : mServiceMap.values()) {
                    iService.onDestroy();
                }
                mServiceMap.clear();
            }
            // Nulling the static field makes the next getInstance create a new manager with an
            // empty map.
            mServiceMap = null;
            mServiceManager = null;
        }
    }

    public void onLowMemory() {
        if (isExistIService()) {
            for (IServiceAdapter iService : mServiceMap.values()) {
                iService.onLowMemory();
            }
        }
    }

    public void onTrimMemory(int level) {
        if (isExistIService()) {
            for (IServiceAdapter iService : mServiceMap.values()) {
                iService.onTrimMemory(level);
            }
        }
    }

    public void startService(Intent intent, HostService service) {
        synchronized (lock) {
            if (intent == null) {
                return;
            }
            String targetService = intent.getStringExtra(FrameworkConstants.EXTR_TARGET_SERVICE);
            // On a first start, e.g. of "com.a.FooService", the name is not in the map, so the
            // service is loaded, stored and given the host, then gets onCreate and onStartCommand
            // with START_FLAG_REDELIVERY. A second start reaches only onStartCommand, with
            // START_FLAG_RETRY; startId is always -1.
            if (isExist(targetService)) {
                mServiceMap.get(targetService).onStartCommand(intent, Service.START_FLAG_RETRY, -1);
            } else {
                IServiceAdapter iService = HostHelper.getIService(service, intent);
                // A null from HostHelper means missing extras or a failed load, and nothing is
                // stored.
                if (iService != null) {
                    mServiceMap.put(targetService, iService);
                    iService.setHostService(service);
                    iService.onCreate();
                    iService.onStartCommand(intent, Service.START_FLAG_REDELIVERY, -1);
                }
            }
        }
    }

    public void stopService(String targetService) {
        synchronized (lock) {
            IServiceAdapter iService = mServiceMap.get(targetService);
            if (iService != null) {
                // The service is destroyed before removal; an unknown name does nothing.
                iService.onDestroy();
                mServiceMap.remove(targetService);
            }
        }
    }

}
