package com.prinomex.host;

import java.security.Permission;

/**
 * While the app runs, turns its System.exit into an exception the host can see, so that ending the
 * app ends its process in the host (which then starts what the app asked for afresh) and a test can
 * check it, instead of ending the JVM. Other exits pass.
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
    /** Whether the app called System.exit, on any thread, since the host last asked. */
    private static volatile boolean exited;

    /** Guards the exits from now until {@link #release()}. */
    public static synchronized void install() {
        if (!(System.getSecurityManager() instanceof ExitGuard)) {
            System.setSecurityManager(new ExitGuard());
        }
        armed = true;
        exited = false;
    }

    /** Whether the app called System.exit since the last ask; asking forgets it. */
    public static boolean exited() {
        boolean was = exited;
        exited = false;
        return was;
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
            exited = true;
            throw new ExitCalled(status);
        }
    }
}
