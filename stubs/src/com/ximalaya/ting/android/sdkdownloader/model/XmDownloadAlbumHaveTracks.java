// Stands in for the Ximalaya SDK's XmDownloadAlbumHaveTracks (not served): a downloaded album with its tracks.
package com.ximalaya.ting.android.sdkdownloader.model;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class XmDownloadAlbumHaveTracks {
    private XmDownloadAlbum album;
    private List<Track> tracks;

    public XmDownloadAlbumHaveTracks(XmDownloadAlbum album, List<Track> tracks) {
        this.album = album;
        this.tracks = tracks;
    }

    public XmDownloadAlbum getAlbum() {
        return album;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
