/*
 * Builds the payload that shares an album from the Ximalaya open SDK, tagged with the current
 * user's ID and an Of_id. createRequestByAlbum copies the album's ID, title and large cover URL.
 * It then converts at most the first 20 tracks into TracksBean entries holding duration, data ID,
 * title and a play URL.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class AlbumShareRequest {

    public long ID;
    public long Of_id;
    public long Album_id;
    public AlbumContent Content;

    /**
     * tracks is always a non-null list and is empty when the album has no tracks. An album with 35
     * tracks yields 20 entries, and one with 5 yields 5.
     */
    public static AlbumShareRequest createRequestByAlbum(Album album, long ofId) {
        AlbumShareRequest shareRequest = new AlbumShareRequest();
        shareRequest.Of_id = ofId;
        shareRequest.ID = UserUtil.getCurrentUserID();
        shareRequest.Album_id = album.getId();

        AlbumShareRequest.AlbumContent content = new AlbumShareRequest.AlbumContent();
        shareRequest.Content = content;
        content.album_title = album.getAlbumTitle();
        content.cover_url_large = album.getCoverUrlLarge();
        content.tracks = new ArrayList<>();
        List<Track> tracks = album.getTracks();
        if (tracks != null) {
            int size = tracks.size();
            if (size > 20) {//最多同步专辑前20首歌曲
                size = 20;
            }
            for (int i = 0; i < size; i++) {
                Track track = tracks.get(i);
                // Only the first track is checked for an announcer, so nickname stays null when
                // that track has none, even if later tracks do.
                if (i == 0) {
                    //获取主播昵称
                    Announcer announcer = track.getAnnouncer();
                    if (announcer != null) {
                        content.nickname = announcer.getNickname();
                    }
                }
                AlbumShareRequest.TracksBean tracksBean = new AlbumShareRequest.TracksBean();
                tracksBean.duration = track.getDuration();
                tracksBean.id = track.getDataId();
                // Falls back to the download URL when the 64 m4a URL is null or empty.
                String playUrl = track.getPlayUrl64M4a();
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = track.getDownloadUrl();
                }
                tracksBean.play_url_64_m4a = playUrl;
                tracksBean.track_title = track.getTrackTitle();
                content.tracks.add(tracksBean);
            }
        }
        return shareRequest;
    }

    public static class AlbumContent {
        public String nickname;

        public String cover_url_large;
        public String album_title;
        public List<TracksBean> tracks;
    }

    public static class TracksBean {

        public int duration;
        public String track_title;
        public String play_url_64_m4a;
        public long id;
    }
}
