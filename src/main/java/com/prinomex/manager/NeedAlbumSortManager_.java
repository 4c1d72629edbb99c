/*
 * Keeps one process-wide album-sort manager, built on first request from the application context.
 * The REST client and error handler are wired into the parent's fields, and the album-sort-id
 * fetch is moved onto a background task.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeedAlbumSortManager_
    extends NeedAlbumSortManager
{

    private static NeedAlbumSortManager_ instance_;
    private Context context_;
    private Object rootFragment_;

    private NeedAlbumSortManager_(Context context) {
        context_ = context;
    }

    public static NeedAlbumSortManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the instance is built and initialised, then the
            // caller's one is restored. This keeps construction from registering with whatever
            // notifier is active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context lets the cached instance outlive the calling Activity; later
            // calls ignore their context argument.
            instance_ = new NeedAlbumSortManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        userMethod = new UserMethod_(context_);
    }

    @Override
    void fetchAlbumSortIds() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    NeedAlbumSortManager_.super.fetchAlbumSortIds();
                } catch (Throwable e) {
                    // A failure in the parent's fetch goes to the default uncaught-exception
                    // handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
