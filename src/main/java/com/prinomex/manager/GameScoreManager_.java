/*
 * Subclass that supplies the singleton, injects the REST client and error handler, and moves the
 * annotated methods onto threads. runOnUiThread is posted to the UI thread. syncScoreFromServer
 * and toggleSubmit run on the background executor and pass any throwable to the default
 * uncaught-exception handler, while the superclass methods do the work.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameScoreManager_ extends GameScoreManager {
    /**
     * Created on the first getInstance_ call and kept for the process; later calls ignore their
     * context argument.
     */
    private static GameScoreManager_ instance;
    private Context context;
    private Object holder;

    private GameScoreManager_(Context context) {
        this.context = context;
    }

    /**
     * Stores the application context so the singleton holds no activity; the view-change notifier
     * is cleared during construction and restored afterwards.
     */
    public static GameScoreManager_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new GameScoreManager_(context.getApplicationContext());
            instance.initDependencies();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initDependencies() {
        this.restErrorHandler = CCXRestErrorHandler_.getInstance_(context, holder);
        this.userMethod = new UserMethod_(context);
    }

    @Override
    public void runOnUiThread(final OnSyncListener syncListener, final boolean succeed) {
        // Posts the listener call to the UI thread with no delay, so a sync running in the
        // background can report back.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GameScoreManager_.super.runOnUiThread(syncListener, succeed);
            }
        }, 0);
    }

    @Override
    public void syncScoreFromServer(final OnSyncListener syncListener, final boolean useForce) {
        // A throwable from the sync goes to the default uncaught-exception handler instead of
        // being lost on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GameScoreManager_.super.syncScoreFromServer(syncListener, useForce);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void toggleSubmit(final Context context) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GameScoreManager_.super.toggleSubmit(context);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
