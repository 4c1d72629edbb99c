// Stands in for the Ximalaya SDK's TrackBaseInfo (not served): the play addresses of one track.
package com.ximalaya.ting.android.opensdk.model.track;

public class TrackBaseInfo {
    private String url;

    public TrackBaseInfo(String url) {
        this.url = url;
    }

    public String getPlayUrl64M4a() {
        return url;
    }

    public String getPlayUrl64() {
        return url;
    }

    public String getPlayUrl24M4a() {
        return url;
    }

    public String getPlayUrl32() {
        return url;
    }

    public String getDownloadUrl() {
        return url;
    }
}
