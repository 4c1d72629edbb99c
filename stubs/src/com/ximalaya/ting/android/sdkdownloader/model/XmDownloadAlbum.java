// Stands in for the Ximalaya SDK's XmDownloadAlbum (not served): an album with downloaded tracks.
package com.ximalaya.ting.android.sdkdownloader.model;

public class XmDownloadAlbum {
    private long albumId;
    private String albumTitle;
    private String coverUrlMiddle;
    private long downloadTrackSize;
    private int trackCount;

    public XmDownloadAlbum(long albumId, String albumTitle, String coverUrlMiddle, long downloadTrackSize, int trackCount) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.coverUrlMiddle = coverUrlMiddle;
        this.downloadTrackSize = downloadTrackSize;
        this.trackCount = trackCount;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    /** Bytes of the album's downloaded tracks. */
    public long getDownloadTrackSize() {
        return downloadTrackSize;
    }

    /** Tracks of the album in the download list. */
    public int getTrackCount() {
        return trackCount;
    }
}
