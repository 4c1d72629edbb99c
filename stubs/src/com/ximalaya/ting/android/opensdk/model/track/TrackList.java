// Stands in for the Ximalaya SDK's TrackList (not served): one page of tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackList extends CommonTrackList<Track> {
    public TrackList(List<Track> tracks, int totalCount, int totalPage, int currentPage) {
        super(tracks, totalCount, totalPage, currentPage);
    }
}
