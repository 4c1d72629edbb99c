// Stands in for the Ximalaya SDK's DownloadState (not served): download state of a track.
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

public enum DownloadState {
    NOADD(0), WAITING(1), STARTED(2), STOPPED(3), ERROR(4), FINISHED(5);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
