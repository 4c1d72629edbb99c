// Stand-in for GSYVideoPlayer's ProxyCacheManager (not served): no local proxy; j() fetches an http URL into the folder, as the proxy caches what it serves, and gives the cached file (the URL itself when the fetch fails).
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ProxyCacheManager {
    private static final ProxyCacheManager INSTANCE = new ProxyCacheManager(null);
    private final File cacheDir;

    private ProxyCacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ProxyCacheManager instance() {
        return INSTANCE;
    }

    /** A proxy that caches into cacheDir. */
    public ProxyCacheManager newProxy(Context context, File cacheDir) {
        return new ProxyCacheManager(cacheDir);
    }

    /** The URL to play for url. */
    public String j(String url) {
        if (cacheDir == null) {
            return url;
        }
        File cached = new File(cacheDir, new Md5FileNameGenerator().generate(url));
        if (!cached.exists() && url.startsWith("http")) {
            fetch(url, cached);
        }
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }

    private static void fetch(String url, File cached) {
        File part = new File(cached.getPath() + ".download");
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = http.getInputStream()) {
                if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    cached.getParentFile().mkdirs();
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Files.move(part.toPath(), cached.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } finally {
                http.disconnect();
            }
        } catch (IOException e) {
            part.delete();
        }
    }
}
