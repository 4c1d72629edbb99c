/*
 * Holds the track ID and album ID kept for the loop and random play modes.
 */
package com.prinomex.bean;

public class CurrentPlayModeSetting {
    public long currentLoopTrackId;
    public long currentRandomAlbumId;

}
