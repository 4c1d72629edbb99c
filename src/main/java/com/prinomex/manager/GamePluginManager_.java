/*
 * Singleton subclass that injects GamePluginManager's collaborators and moves its annotated
 * methods onto the proper threads. getInstance_ creates one instance on the application context,
 * fills the error handler and REST client, then calls init so that the download map and
 * DownloadManager are ready before first use. loadGamesInBackground queues the parent body on a
 * background executor, and onGamesResponse posts the parent body to the main thread, so a fetch
 * always delivers its result on the UI thread.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.bean.PluginGameInfoExt;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GamePluginManager_ extends GamePluginManager {

    private Context context;

    private Object rootScope;

    private GamePluginManager_(Context context) {
        this.context = context;
    }

    private void injectFields() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context, rootScope);
        userMethod = new UserMethod_(context);
        // init must come last because it configures restErrorHandler and userMethod.
        init();
    }

    private static GamePluginManager_ instance;

    public static GamePluginManager_ getInstance_(Context context) {
        if (instance == null) {
            // The active notifier is held aside during injection and put back afterwards, so the
            // singleton doesn't attach to a view scope.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new GamePluginManager_(context.getApplicationContext());
            instance.injectFields();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    @Override
    void onGamesResponse(final PluginGamesResult result, final Response<ArrayList<PluginGameInfoExt>> resp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs the parent merge and callback on the main thread, so callers can update
                // views directly.
                GamePluginManager_.super.onGamesResponse(result, resp);
            }
        }, 0L);
    }

    @Override
    void loadGamesInBackground(final GamePluginManager.PluginGamesResult result) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0,
                "") {
            @Override
            public void execute() {
                try {
                    GamePluginManager_.super.loadGamesInBackground(result);
                } catch (Throwable e) {
                    // A failure of the parent fetch is passed to the default uncaught exception
                    // handler; in that case onGamesResponse is never reached, so no callback
                    // follows.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
