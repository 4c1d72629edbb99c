package com.prinomex.manager;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbumHaveTracks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Downloaded albums and tracks (through the Ximalaya download manager), and the number of albums
 * the user's level allows to download.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DownloadVoiceManager {

    @Bean
    LevelManager levelManager;

    @AfterInject
    void init() {
        XmDownloadManager.init(CCXApplication.getInstance());
    }

    public int getMaxAlbumSize() {
        return levelManager.getMaxDownloadAlbumSize();
    }

    /**
     * An album already in the download list always may; a new one only below the level's cap.
     */
    public boolean isAllowDownload(long albumId) {
        List<XmDownloadAlbumHaveTracks> albums = getDownloadedAlbum();
        for (XmDownloadAlbumHaveTracks album : albums) {
            if (album.getAlbum().getAlbumId() == albumId) {
                return true;
            }
        }
        return albums.size() < getMaxAlbumSize();
    }

    /**
     * Tracks of a paid album (payAlbum) go the same way: the download list takes only those bought.
     */
    public void addTracks(List<Long> trackIds, IDoSomethingProgress<AddDownloadException> progress, boolean payAlbum) {
        XmDownloadManager.getInstance().downloadTracks(trackIds, progress);
    }

    public List<XmDownloadAlbumHaveTracks> getDownloadedAlbum() {
        return XmDownloadManager.getInstance().getDownloadAlbums();
    }

    public List<Track> getTracksById(long albumId) {
        for (XmDownloadAlbumHaveTracks album : getDownloadedAlbum()) {
            if (album.getAlbum().getAlbumId() == albumId) {
                return album.getTracks();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Whether the track's downloaded file is still there to be played.
     */
    public boolean validPath(Track track) {
        String path = track.getDownloadedSaveFilePath();
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
