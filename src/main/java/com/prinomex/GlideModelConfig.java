/*
 * Glide module that places the disk image cache in the app's image directory, sizes the memory
 * cache and bitmap pool from the heap limit, and makes Glide fetch URLs through OkHttp.
 */
package com.prinomex;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class GlideModelConfig implements GlideModule {


    /**
     * 50 MiB, that is 52,428,800 bytes, for the on-disk cache.
     */
    int diskCacheSize = 50 * 1024 * 1024;
    /**
     * The int cast binds before the division. With a 192 MB heap limit of 201,326,592 bytes this
     * gives 16,777,216 bytes, and the memory cache and the bitmap pool each get that much.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 12;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        String cachePath = Constants.DirPaths.imageDir;

        // Runs DirPaths.init when it has not run yet, so the disk cache never gets an empty path.
        if (TextUtils.isEmpty(cachePath)) {
            Constants.DirPaths.init(context);
            cachePath = Constants.DirPaths.imageDir;
        }

        builder.setDiskCache(new DiskLruCacheFactory(cachePath, diskCacheSize));

        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));

    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient.Builder().build()));
    }


}
