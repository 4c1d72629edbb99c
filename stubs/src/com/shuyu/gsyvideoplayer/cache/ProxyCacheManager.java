// Stand-in for GSYVideoPlayer's ProxyCacheManager (not served): no local proxy; j() gives the cached file when the URL is already cached in the folder, else the URL itself.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class ProxyCacheManager {
    private static final ProxyCacheManager INSTANCE = new ProxyCacheManager(null);
    private final File cacheDir;

    private ProxyCacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ProxyCacheManager instance() {
        return INSTANCE;
    }

    /** A proxy that looks for cached files in cacheDir. */
    public ProxyCacheManager newProxy(Context context, File cacheDir) {
        return new ProxyCacheManager(cacheDir);
    }

    /** The URL to play for url. */
    public String j(String url) {
        if (cacheDir != null) {
            File cached = new File(cacheDir, new Md5FileNameGenerator().generate(url));
            if (cached.exists()) {
                return Uri.fromFile(cached).toString();
            }
        }
        return url;
    }
}
