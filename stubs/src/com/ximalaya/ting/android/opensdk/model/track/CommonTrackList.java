// Stands in for the Ximalaya SDK's CommonTrackList (not served): one page of tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class CommonTrackList<T extends Track> {
    private List<T> tracks;
    private int totalCount;
    private int totalPage;
    private int currentPage;

    public CommonTrackList(List<T> tracks, int totalCount, int totalPage, int currentPage) {
        this.tracks = tracks;
        this.totalCount = totalCount;
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }

    public List<T> getTracks() {
        return tracks;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
