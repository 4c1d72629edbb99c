package com.prinomex.host;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.util.Map;

/**
 * The time-out of a test class, surefire's listener (pom.xml): a class still running after
 * host.classTimeoutSeconds (600) hangs (a lock never freed, say); its name and every thread's
 * stack go to the log and the test JVM ends, so surefire fails the run naming it instead of
 * running on. (Surefire's own forkedProcessTimeoutInSeconds counts from the fork's first class
 * when forks are reused, and its shutdown leaves a running test alone.)
 */
public class ClassTimeout extends RunListener {

    private static final long LIMIT_MS = Long.getLong("host.classTimeoutSeconds", 600) * 1000;

    private volatile String running;
    private volatile long since;
    private Thread watch;

    @Override
    public synchronized void testStarted(Description description) {
        if (!description.getClassName().equals(running)) {
            since = System.currentTimeMillis();
            running = description.getClassName();
        }
        if (watch == null) {
            watch = new Thread(this::watch, "class-timeout");
            watch.setDaemon(true);
            watch.start();
        }
    }

    @Override
    public void testRunFinished(Result result) {
        running = null;
    }

    private void watch() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            String name = running;
            if (name != null && System.currentTimeMillis() - since > LIMIT_MS) {
                StringBuilder out = new StringBuilder("\n" + name + " ran past its time-out of " + LIMIT_MS / 1000 + " s: it hangs\n");
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    out.append('"').append(thread.getKey().getName()).append("\" ").append(thread.getKey().getState()).append('\n');
                    for (StackTraceElement frame : thread.getValue()) {
                        out.append("    at ").append(frame).append('\n');
                    }
                }
                System.err.println(out);
                System.err.flush();
                try {
                    Thread.sleep(2000); // surefire's channel carries the lines to the log
                } catch (InterruptedException ignored) {
                    // ends all the same
                }
                // the host's ExitGuard turns the app's exits into exceptions; this one ends the JVM
                System.setSecurityManager(null);
                Runtime.getRuntime().halt(1);
            }
        }
    }
}
