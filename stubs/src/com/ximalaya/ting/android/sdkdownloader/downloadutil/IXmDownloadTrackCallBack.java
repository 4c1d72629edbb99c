// Stands in for the Ximalaya SDK's IXmDownloadTrackCallBack (not served): per-track download events.
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

public interface IXmDownloadTrackCallBack {
    void onWaiting(Track track);

    void onStarted(Track track);

    void onSuccess(Track track);

    void onError(Track track, Throwable throwable);

    void onCancelled(Track track, Callback.CancelledException exception);

    void onProgress(Track track, long current, long total);

    void onRemoved();
}
