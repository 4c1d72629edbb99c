/*
 * Captures the last-played track and its album from an SDK Track, plus play-time counters that are
 * set elsewhere. convert builds a new record; fillData updates an existing one and keeps any cover
 * already stored.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class LastListenTrackInfo {

    public long trackId;
    public String trackName;
    public long albumId;
    public String albumName;
    public String albumCover;
    public long lastListenTime;
    //    记录进度时当前的开始时间，实际播放时长的计算：1，调用play 2。web控制切换
    public long lastStartTime;
    //    每次累加播放时长，当前已播放的时长，暂停结算
    public long hasListenTime;

    /**
     * Takes the first non-empty cover from album large, album middle, track large and track
     * middle; with no album, cover, album id and album name stay unset, even if the track has
     * covers.
     */
    public static LastListenTrackInfo convert(Track track) {
        LastListenTrackInfo info = new LastListenTrackInfo();
        info.trackId = track.getDataId();
        info.trackName = track.getTrackTitle();
        SubordinatedAlbum album = track.getAlbum();
        if (album != null) {
            info.albumCover = album.getCoverUrlLarge();
            if (TextUtils.isEmpty(info.albumCover)) {
                info.albumCover = album.getCoverUrlMiddle();
            }
            if (TextUtils.isEmpty(info.albumCover)) {
                info.albumCover = track.getCoverUrlLarge();
            }
            if (TextUtils.isEmpty(info.albumCover)) {
                info.albumCover = track.getCoverUrlMiddle();
            }

            info.albumId = album.getAlbumId();
            info.albumName = album.getAlbumTitle();
        }
        return info;
    }

    /**
     * Always replaces the track id and title; album fields change only when the track has an album
     * and the stored cover is empty.
     */
    public static void fillData(LastListenTrackInfo info, Track track) {
        info.trackId = track.getDataId();
        info.trackName = track.getTrackTitle();
        SubordinatedAlbum album = track.getAlbum();
        if (album != null) {
            // Name and id are filled only inside this branch, so a record that already has a cover
            // keeps its old album name and id even when the new track belongs to another album.
            if (TextUtils.isEmpty(info.albumCover)) {
                info.albumCover = album.getCoverUrlLarge();
                if (TextUtils.isEmpty(info.albumCover)) {
                    info.albumCover = album.getCoverUrlMiddle();
                }
                if (TextUtils.isEmpty(info.albumCover)) {
                    info.albumCover = track.getCoverUrlLarge();
                }
                if (TextUtils.isEmpty(info.albumCover)) {
                    info.albumCover = track.getCoverUrlMiddle();
                }
                if (TextUtils.isEmpty(info.albumName)) {
                    info.albumName = album.getAlbumTitle();
                }
                // Zero counts as unset, so a nonzero stored album id is kept.
                if (info.albumId == 0) {
                    info.albumId = album.getAlbumId();
                }
            }
        }
    }
}
