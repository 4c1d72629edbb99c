package com.prinomex.host;

import java.security.Permission;

/**
 * While the app runs, turns its System.exit into an exception the host can see, so that ending the
 * app ends the session (or a test checks it) instead of the JVM. Other exits pass.
 */
@SuppressWarnings("removal")
public final class ExitGuard extends SecurityManager {

    /** Thrown where the app called System.exit. */
    public static final class ExitCalled extends SecurityException {
        public final int status;

        ExitCalled(int status) {
            super("the app called System.exit(" + status + ")");
            this.status = status;
        }
    }

    private static volatile boolean armed;

    /** Guards the exits from now until {@link #release()}. */
    public static synchronized void install() {
        if (!(System.getSecurityManager() instanceof ExitGuard)) {
            System.setSecurityManager(new ExitGuard());
        }
        armed = true;
    }

    public static void release() {
        armed = false;
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        if (armed) {
            throw new ExitCalled(status);
        }
    }
}
