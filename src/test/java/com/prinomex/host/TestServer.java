package com.prinomex.host;

import android.content.Context;
import android.content.pm.PackageManager;

import com.prinomex.server.BackendServer;

import java.io.IOException;

/**
 * Starts the replacement backend (stubs/server) once per JVM (in tests once per Robolectric sandbox:
 * HostTestRunner stops the one the tests leave), on the loopback host that the app's rest_host
 * setting names and the port its bootstrap URL names.
 */
public final class TestServer {

    private static BackendServer server;

    private TestServer() {
    }

    /** Outside Robolectric (the start command): the default loopback host. */
    public static synchronized BackendServer start() {
        return start("127.0.0.1");
    }

    /** Inside Robolectric: the host the app's manifest names. */
    public static synchronized BackendServer start(Context context) {
        try {
            String host = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("rest_host");
            return start(host);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BackendServer start(String host) {
        if (server == null) {
            try {
                server = BackendServer.start(host, BackendServer.PORT);
            } catch (IOException e) {
                throw new IllegalStateException("backend can't listen on " + host + ":" + BackendServer.PORT, e);
            }
        }
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
