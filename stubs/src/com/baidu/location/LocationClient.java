// Stand-in for the Baidu Location SDK's LocationClient (not served).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A device stand-in with no positioning. While started it reports a fixed test location (People's
 * Square, Shanghai, until a test sets another with setTestLocation; null means no fix) to its
 * listeners on the main thread.
 */
public class LocationClient {
    private static BDLocation testLocation = peoplesSquare();

    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    private static BDLocation peoplesSquare() {
        BDLocation location = new BDLocation();
        location.setLatitude(31.2365);
        location.setLongitude(121.4806);
        location.setRadius(30);
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setNetworkLocationType("wf");
        location.setAddr(new Address.Builder().country("中国").province("上海市").city("上海市")
                .district("黄浦区").street("人民大道").build());
        location.setAddrStr(location.getAddress().address);
        return location;
    }

    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** The device's last known fix (a copy of the test location), started or not; null if none. */
    public BDLocation getLastKnownLocation() {
        return testLocation == null ? null : new BDLocation(testLocation);
    }

    /** Each request while started delivers one fix (a copy of the test location); 1 when stopped. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = testLocation;
                if (started && location != null) {
                    for (BDAbstractLocationListener listener : listeners) {
                        listener.onReceiveLocation(new BDLocation(location));
                    }
                }
            }
        });
        return 0;
    }
}
