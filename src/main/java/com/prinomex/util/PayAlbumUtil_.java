/*
 * Subclass of PayAlbumUtil that supplies instances and moves saveTxt onto a background thread.
 * Each getInstance_ call builds a new object without keeping the context; the two-argument form
 * also stores its extra argument in bindArg. saveTxt queues the parent method on
 * BackgroundExecutor with an empty id and serial and no delay. Any Throwable is handed to the
 * default uncaught exception handler.
 */
package com.prinomex.util;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import org.androidannotations.api.BackgroundExecutor;

public final class PayAlbumUtil_ extends PayAlbumUtil {
    private Object bindArg;

    private PayAlbumUtil_(Context context) {
        init();
    }

    public static PayAlbumUtil_ getInstance_(Context context) {
        return new PayAlbumUtil_(context);
    }

    public void rebind(Context context) {
        init();
    }

    private void init() {
    }

    @Override
    public void saveTxt(final AlbumList albumList) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PayAlbumUtil_.super.saveTxt(albumList);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static PayAlbumUtil_ getInstance_(Context context, Object arg) {
        return new PayAlbumUtil_(context, arg);
    }

    private PayAlbumUtil_(Context context, Object arg) {
        bindArg = arg;
        init();
    }

}
