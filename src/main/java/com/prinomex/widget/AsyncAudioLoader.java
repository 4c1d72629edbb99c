package com.prinomex.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prinomex.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads audio files in the background into the file the player looks for first:
 * fileDir + url.hashCode() + the url's extension. Files already there and urls already loading
 * are skipped.
 */
public class AsyncAudioLoader {

    public interface AudioCallback {
        void audioLoaded(String url, File file);
    }

    private ExecutorService threadPool;
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static File getAudioFile(String url) {
        return new File(Constants.DirPaths.fileDir + url.hashCode() + url.substring(url.lastIndexOf(".")));
    }

    public synchronized void loadAudio(final String url, final AudioCallback callback) {
        if (TextUtils.isEmpty(url) || !url.contains(".") || !loading.add(url)) {
            return;
        }
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(3);
        }
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                final File file = getAudioFile(url);
                boolean loaded = file.exists() || download(url, file);
                loading.remove(url);
                if (loaded && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.audioLoaded(url, file);
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes to a temporary file first, so a broken download never leaves a partial audio file.
     */
    private boolean download(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public synchronized void shutDown() {
        if (threadPool != null) {
            threadPool.shutdownNow();
            threadPool = null;
        }
    }
}
