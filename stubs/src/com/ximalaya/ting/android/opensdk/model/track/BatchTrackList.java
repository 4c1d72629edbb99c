// Stands in for the Ximalaya SDK's BatchTrackList (not served): tracks fetched by ids.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class BatchTrackList {
    private List<Track> tracks;

    public BatchTrackList(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
