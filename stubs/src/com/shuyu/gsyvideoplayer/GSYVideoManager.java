// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): the one media "device". It decodes nothing: it fetches the file (into the cache folder when caching), reads its size and length, and runs a clock that ends playback after that length.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.danikula.videocache.file.Md5FileNameGenerator;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<File> cacheDirs = new HashSet<>();
    private GSYVideoPlayer listener;
    private GSYVideoPlayer lastListener;
    private String playTag = "";
    private int playPosition = -1;
    private int session;
    private long duration;
    private int videoWidth, videoHeight;
    private long position;
    private long playingSince = -1;
    private boolean looping;
    private final Runnable completion = this::onClockEnd;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Stops what is playing; its player is told through onCompletion(). */
    public static void releaseAllVideos() {
        GSYVideoManager manager = INSTANCE;
        if (manager.listener != null) {
            manager.listener.onCompletion();
        }
        manager.listener = null;
        manager.reset();
        manager.playTag = "";
        manager.playPosition = -1;
    }

    /** Leaves full screen in this activity; false when no player is full screen there. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer full = findFullPlayer(context);
        return full != null && full.leaveFullscreen();
    }

    public static boolean isFullState(Activity activity) {
        return findFullPlayer(activity) != null;
    }

    private static GSYVideoPlayer findFullPlayer(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int n = content == null ? 0 : content.getChildCount() - 1; n >= 0; n--) {
            View child = content.getChildAt(n);
            if (child instanceof GSYVideoPlayer && ((GSYVideoPlayer) child).isIfCurrentIsFullscreen()) {
                return (GSYVideoPlayer) child;
            }
        }
        return null;
    }

    public GSYVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYVideoPlayer player) {
        listener = player;
    }

    public GSYVideoPlayer lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYVideoPlayer player) {
        lastListener = player;
    }

    public String getPlayTag() {
        return playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    /** The current media, or null when nothing is loaded. */
    public IPlayerManager getCurPlayerManager() {
        return listener == null ? null : () -> duration;
    }

    /** Deletes the cached videos. */
    public void clearAllDefaultCache(Context context) {
        Set<File> dirs = new HashSet<>(cacheDirs);
        dirs.add(new File(context.getCacheDir(), "video-cache"));
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            for (int n = 0; files != null && n < files.length; n++) {
                files[n].delete();
            }
        }
    }

    /** Makes player the one playing and loads url; player.onPrepared() or onError() follows. */
    public void prepare(GSYVideoPlayer player, String url, boolean cache, File cacheDir, boolean loop, String tag, int position) {
        if (listener != null && listener != player) {
            listener.onCompletion();
        }
        reset();
        listener = player;
        playTag = tag == null ? "" : tag;
        playPosition = position;
        looping = loop;
        final int mySession = ++session;
        if (cache && cacheDir != null) {
            cacheDirs.add(cacheDir);
        }
        new Thread(() -> {
            boolean ok = load(url, cache ? cacheDir : null);
            handler.post(() -> {
                if (mySession == session && listener == player) {
                    if (ok) {
                        player.onPrepared();
                    } else {
                        player.onError();
                    }
                }
            });
        }).start();
    }

    private boolean load(String url, File cacheDir) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String source = url;
        try {
            if (url.startsWith("http") && cacheDir != null) {
                File cached = new File(cacheDir, new Md5FileNameGenerator().generate(url));
                if (!cached.exists()) {
                    cacheDir.mkdirs();
                    File part = new File(cacheDir, cached.getName() + ".download");
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[64 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    part.renameTo(cached);
                }
                source = cached.getAbsolutePath();
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (source.startsWith("http")) {
                    retriever.setDataSource(source, new HashMap<>());
                } else {
                    retriever.setDataSource(source.startsWith("file://") ? source.substring(7) : source);
                }
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } finally {
                retriever.release();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void reset() {
        handler.removeCallbacks(completion);
        session++;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        position = 0;
        playingSince = -1;
    }

    /** Starts or resumes the clock. */
    public void start() {
        if (playingSince < 0) {
            playingSince = SystemClock.elapsedRealtime();
            handler.removeCallbacks(completion);
            if (duration > 0) {
                handler.postDelayed(completion, Math.max(0, duration - position));
            }
        }
    }

    /** Stops the clock. */
    public void pause() {
        position = getCurrentPosition();
        playingSince = -1;
        handler.removeCallbacks(completion);
    }

    public long getCurrentPosition() {
        long now = playingSince < 0 ? position : position + SystemClock.elapsedRealtime() - playingSince;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    private void onClockEnd() {
        position = 0;
        playingSince = -1;
        if (looping) {
            start();
        } else if (listener != null) {
            listener.onAutoCompletion();
        }
    }
}
