/*
 * Wires QuitAppActionManager to a Context and moves its overridden methods onto other threads. The
 * constructors and rebind fill the inherited errorHandler and userMethod fields, then call
 * configureRest. The two result handlers are posted to the UI thread through UiThreadExecutor. The
 * fetch, send and report methods run on BackgroundExecutor, and anything they throw goes to the
 * default uncaught-exception handler. Every getInstance_ call builds a new object, so instances
 * share no state.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BackActionResponse;
import com.prinomex.bean.PaidCategories;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class QuitAppActionManager_ extends QuitAppActionManager {

    /**
     * Held so rebind and initComponents can rebuild collaborators; stays the Context given last.
     */
    private Context context;
    /**
     * Null when built through the one-argument factory; it is passed unchanged to
     * CCXRestErrorHandler_.getInstance_.
     */
    private Object extraArg;

    private QuitAppActionManager_(Context context) {
        this.context = context;
        initComponents();
    }

    private void initComponents() {
        // A new error handler and REST client are created on each call, so rebind discards the
        // previous ones.
        errorHandler = CCXRestErrorHandler_.getInstance_(context, extraArg);
        userMethod = new UserMethod_(context);
        // Runs only after both errorHandler and userMethod have been assigned.
        configureRest();
    }

    public static QuitAppActionManager_ getInstance_(Context context) {
        return new QuitAppActionManager_(context);
    }

    /**
     * Replaces the Context and rebuilds every collaborator with it; extraArg keeps whatever value
     * it got at construction.
     */
    public void rebind(Context context) {
        this.context = context;
        initComponents();
    }

    /**
     * Returns at once; the superclass logic runs later on the UI thread with the same arguments
     * captured as finals.
     */
    @Override
    void handleSendFlowerResult(final BaseActivity activity, final Response<BackActionResponse> response, final boolean canShowDialog) {
        {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    QuitAppActionManager_.super.handleSendFlowerResult(activity, response, canShowDialog);
                }
            }
                    ;
            // Zero delay: the task is queued for the main thread as soon as possible, not run
            // inline.
            UiThreadExecutor.runTask("", runnable, 0L);
        }
    }

    @Override
    void handleSingleAlbumResult(final BaseActivity activity, final Response<PaidCategories> response, final String tipsText) {
        // Same hand-off as handleSendFlowerResult, for the single-album result.
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        QuitAppActionManager_.super.handleSingleAlbumResult(activity, response, tipsText);
                    }
                }

                , 0L);
    }

    @Override
    void fetchHotAlbums(final BaseActivity activity) {
        // The superclass fetch runs on a background thread, so the caller is never blocked by the
        // network call.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            QuitAppActionManager_.super.fetchHotAlbums(activity);
                        } catch (Throwable e) {
                            // Forwards any failure, including Errors, to the process-wide handler
                            // instead of letting it vanish inside the executor thread.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    @Override
    void autoSendFlower(final BaseActivity activity, final boolean canShowDialog) {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            QuitAppActionManager_.super.autoSendFlower(activity, canShowDialog);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    @Override
    void fetchSingleAlbum(final BaseActivity activity, final String tipsText) {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            QuitAppActionManager_.super.fetchSingleAlbum(activity, tipsText);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    @Override
    void reportDialogRead(final String reportUrl) {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            QuitAppActionManager_.super.reportDialogRead(reportUrl);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    /**
     * Same as the one-argument factory but also stores arg, which is forwarded to the error
     * handler factory.
     */
    public static QuitAppActionManager_ getInstance_(Context context, Object arg) {
        return new QuitAppActionManager_(context, arg);
    }

    private QuitAppActionManager_(Context context, Object arg) {
        this.context = context;
        extraArg = arg;
        initComponents();
    }

}
