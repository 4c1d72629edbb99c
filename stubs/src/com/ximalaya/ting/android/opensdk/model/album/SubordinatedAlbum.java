// Stands in for the Ximalaya SDK's SubordinatedAlbum (not served): the album a track belongs to.
package com.ximalaya.ting.android.opensdk.model.album;

public class SubordinatedAlbum {
    private long albumId;
    private String albumTitle;
    private String coverUrlMiddle;
    private String coverUrlLarge;

    public SubordinatedAlbum(long albumId, String albumTitle, String coverUrlMiddle, String coverUrlLarge) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.coverUrlMiddle = coverUrlMiddle;
        this.coverUrlLarge = coverUrlLarge;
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

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
