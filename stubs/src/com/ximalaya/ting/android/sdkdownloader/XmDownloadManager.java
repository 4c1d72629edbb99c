// Stands in for the Ximalaya SDK's XmDownloadManager (not served): a download list whose tasks finish on the main loop, writing a small file per track.
package com.ximalaya.ting.android.sdkdownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.datatrasfer.Catalogue;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbumHaveTracks;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Added tracks wait, then each starts, reports half its size, gets its file (a few bytes, under
 * the dir given to init, none before) and finishes, one main-loop turn per track. Only tracks the
 * catalogue reports downloadable (free, or paid and bought) are added.
 */
public class XmDownloadManager {
    private static XmDownloadManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Long, Track> tasks = new LinkedHashMap<>();
    private final List<IXmDownloadTrackCallBack> listeners = new CopyOnWriteArrayList<>();
    private File saveDir;

    public static synchronized XmDownloadManager getInstance() {
        if (instance == null) {
            instance = new XmDownloadManager();
        }
        return instance;
    }

    /** Sets where downloaded files go: the app's files dir. */
    public static XmDownloadManager init(Context context) {
        getInstance().saveDir = new File(context.getFilesDir(), "xmly_download");
        return instance;
    }

    public void addDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        listeners.remove(listener);
    }

    private interface Event {
        void send(IXmDownloadTrackCallBack listener);
    }

    private void fire(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IXmDownloadTrackCallBack listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    private <T extends BaseRuntimeException> void report(final IDoSomethingProgress<T> progress, final T failure) {
        if (progress == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                progress.begin();
                if (failure == null) {
                    progress.success();
                } else {
                    progress.fail(failure);
                }
            }
        });
    }

    private void setState(Track track, DownloadState state) {
        track.setDownloadStatus(state.value());
    }

    /**
     * Adds tracks by id. Fails with code 100 when all of them are in the list already, 1 when an id
     * is unknown, 2 when none may be downloaded (paid and not bought).
     */
    public void downloadTracks(List<Long> trackIds, IDoSomethingProgress<AddDownloadException> progress) {
        List<Track> added = new ArrayList<>();
        int present = 0;
        for (long id : trackIds) {
            Track track = Catalogue.track(id);
            if (track == null) {
                report(progress, new AddDownloadException(1, "声音不存在"));
                return;
            }
            if (tasks.containsKey(id)) {
                present++;
            } else if (track.isCanDownload()) {
                added.add(track);
            }
        }
        if (added.isEmpty()) {
            report(progress, present > 0 ? new AddDownloadException(100, "已在下载列表中")
                    : new AddDownloadException(2, "付费声音未购买，无法下载"));
            return;
        }
        for (final Track track : added) {
            tasks.put(track.getDataId(), track);
            queue(track);
        }
        report(progress, null);
    }

    private void queue(final Track track) {
        setState(track, DownloadState.WAITING);
        fire(new Event() {
            public void send(IXmDownloadTrackCallBack listener) {
                listener.onWaiting(track);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                if (tasks.get(track.getDataId()) == track && track.getDownloadStatus() == DownloadState.WAITING.value()) {
                    runTask(track);
                }
            }
        });
    }

    private void runTask(final Track track) {
        setState(track, DownloadState.STARTED);
        track.setDownloadedSize(track.getDownloadSize() / 2);
        for (IXmDownloadTrackCallBack listener : listeners) {
            listener.onStarted(track);
            listener.onProgress(track, track.getDownloadedSize(), track.getDownloadSize());
        }
        try {
            if (saveDir != null) {
                File file = new File(saveDir, track.getDataId() + ".m4a");
                saveDir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                out.write(String.valueOf(track.getTrackTitle()).getBytes("UTF-8"));
                out.close();
                track.setDownloadedSaveFilePath(file.getAbsolutePath());
            }
        } catch (IOException e) {
            setState(track, DownloadState.ERROR);
            for (IXmDownloadTrackCallBack listener : listeners) {
                listener.onError(track, e);
            }
            return;
        }
        track.setDownloadedSize(track.getDownloadSize());
        setState(track, DownloadState.FINISHED);
        for (IXmDownloadTrackCallBack listener : listeners) {
            listener.onSuccess(track);
        }
    }

    public DownloadState getSingleTrackDownloadStatus(long trackId) {
        Track track = tasks.get(trackId);
        if (track == null) {
            return DownloadState.NOADD;
        }
        for (DownloadState state : DownloadState.values()) {
            if (state.value() == track.getDownloadStatus()) {
                return state;
            }
        }
        return DownloadState.NOADD;
    }

    public Map<Long, DownloadState> getTracksInAlbumDownloadStatus(long albumId) {
        Map<Long, DownloadState> states = new LinkedHashMap<>();
        for (Track track : tasks.values()) {
            if (track.getAlbum().getAlbumId() == albumId) {
                states.put(track.getDataId(), getSingleTrackDownloadStatus(track.getDataId()));
            }
        }
        return states;
    }

    /** Albums with tracks in the download list, in the order they were first added. */
    public List<XmDownloadAlbumHaveTracks> getDownloadAlbums() {
        Map<Long, List<Track>> byAlbum = new LinkedHashMap<>();
        for (Track track : tasks.values()) {
            long albumId = track.getAlbum().getAlbumId();
            if (!byAlbum.containsKey(albumId)) {
                byAlbum.put(albumId, new ArrayList<Track>());
            }
            byAlbum.get(albumId).add(track);
        }
        List<XmDownloadAlbumHaveTracks> albums = new ArrayList<>();
        for (List<Track> tracks : byAlbum.values()) {
            long size = 0;
            for (Track track : tracks) {
                size += track.getDownloadedSize();
            }
            Track first = tracks.get(0);
            albums.add(new XmDownloadAlbumHaveTracks(new XmDownloadAlbum(first.getAlbum().getAlbumId(),
                    first.getAlbum().getAlbumTitle(), first.getAlbum().getCoverUrlMiddle(), size, tracks.size()), tracks));
        }
        return albums;
    }

    public boolean haveDowningTask() {
        for (Track track : tasks.values()) {
            if (track.getDownloadStatus() == DownloadState.WAITING.value()
                    || track.getDownloadStatus() == DownloadState.STARTED.value()) {
                return true;
            }
        }
        return false;
    }

    public void pauseDownloadSingleTrack(long trackId) {
        Track track = tasks.get(trackId);
        if (track != null && track.getDownloadStatus() == DownloadState.WAITING.value()) {
            setState(track, DownloadState.STOPPED);
        }
    }

    public void resumeDownloadSingleTrack(long trackId) {
        Track track = tasks.get(trackId);
        if (track != null && (track.getDownloadStatus() == DownloadState.STOPPED.value()
                || track.getDownloadStatus() == DownloadState.ERROR.value())) {
            queue(track);
        }
    }

    public void pauseDownloadTracksInAlbum(long albumId, IDoSomethingProgress progress) {
        for (Track track : new ArrayList<>(tasks.values())) {
            if (track.getAlbum().getAlbumId() == albumId) {
                pauseDownloadSingleTrack(track.getDataId());
            }
        }
        report(progress, null);
    }

    public void pauseAllDownloads(IDoSomethingProgress progress) {
        for (Track track : new ArrayList<>(tasks.values())) {
            pauseDownloadSingleTrack(track.getDataId());
        }
        report(progress, null);
    }

    /** Drops an unfinished track from the list. */
    public void cancelDownloadSingleTrack(long trackId) {
        final Track track = tasks.get(trackId);
        if (track != null && track.getDownloadStatus() != DownloadState.FINISHED.value()) {
            tasks.remove(trackId);
            setState(track, DownloadState.NOADD);
            fire(new Event() {
                public void send(IXmDownloadTrackCallBack listener) {
                    listener.onCancelled(track, new Callback.CancelledException("已取消"));
                }
            });
        }
    }

    public void cancelDownloadTracksInAlbum(long albumId, IDoSomethingProgress progress) {
        for (Track track : new ArrayList<>(tasks.values())) {
            if (track.getAlbum().getAlbumId() == albumId) {
                cancelDownloadSingleTrack(track.getDataId());
            }
        }
        report(progress, null);
    }

    public void cancelAllDownloads(IDoSomethingProgress progress) {
        for (Track track : new ArrayList<>(tasks.values())) {
            cancelDownloadSingleTrack(track.getDataId());
        }
        report(progress, null);
    }

    /** Drops a finished track from the list and deletes its file. */
    public void clearDownloadedTrack(long trackId) {
        Track track = tasks.get(trackId);
        if (track != null && track.getDownloadStatus() == DownloadState.FINISHED.value()) {
            tasks.remove(trackId);
            setState(track, DownloadState.NOADD);
            if (track.getDownloadedSaveFilePath() != null) {
                new File(track.getDownloadedSaveFilePath()).delete();
            }
            fire(new Event() {
                public void send(IXmDownloadTrackCallBack listener) {
                    listener.onRemoved();
                }
            });
        }
    }

    public void clearDownloadedAlbum(long albumId, IDoSomethingProgress progress) {
        for (Track track : new ArrayList<>(tasks.values())) {
            if (track.getAlbum().getAlbumId() == albumId) {
                clearDownloadedTrack(track.getDataId());
            }
        }
        report(progress, null);
    }

    public void clearAllDownloadedTracks(IDoSomethingProgress progress) {
        for (Track track : new ArrayList<>(tasks.values())) {
            clearDownloadedTrack(track.getDataId());
        }
        report(progress, null);
    }
}
