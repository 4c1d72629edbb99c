package com.prinomex.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app under Robolectric, its host here. Starts the replacement server on
 * loopback, then the session that creates CCXApplication and the launcher SplashActivity and reads
 * commands from standard input (see HostSession).
 */
public class AppHost {

    public static void main(String[] args) {
        TestServer.start();
        Result result = new JUnitCore().run(HostSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        TestServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
