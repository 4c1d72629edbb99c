// Stand-in for the Tencent COS v4 SDK's Task (not served): an upload in progress.
package com.tencent.cos.task;

public class Task {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
