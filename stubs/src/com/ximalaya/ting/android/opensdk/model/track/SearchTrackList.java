// Stands in for the Ximalaya SDK's SearchTrackList (not served): one page of tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class SearchTrackList extends CommonTrackList<Track> {
    public SearchTrackList(List<Track> tracks, int totalCount, int totalPage, int currentPage) {
        super(tracks, totalCount, totalPage, currentPage);
    }
}
