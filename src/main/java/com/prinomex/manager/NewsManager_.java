/*
 * Subclass that fills NewsManager's injected fields and moves its annotated methods onto the right
 * threads. init assigns restErrorHandler, context and userMethod, then calls initRestHandler,
 * which needs both the client and the handler already set. Each getInstance_ call builds a new
 * instance. UI-thread methods are posted through UiThreadExecutor with no delay; background ones
 * run on BackgroundExecutor and hand any Throwable to the default uncaught exception handler.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class NewsManager_
    extends NewsManager
{

    /**
     * Context given to the factory; copied into the inherited context field by init.
     */
    private Context context6;
    /**
     * Null unless the two-argument factory is used; forwarded to
     * CCXRestErrorHandler_.getInstance_.
     */
    private Object holder;

    private NewsManager_(Context context) {
        context6 = context;
        init();
    }

    public static NewsManager_ getInstance_(Context context) {
        return new NewsManager_(context);
    }

    /**
     * Order matters: initRestHandler dereferences userMethod and restErrorHandler, so both are
     * assigned first.
     */
    private void init() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context6, holder);
        context = context6;
        userMethod = new UserMethod_(context6);
        initRestHandler();
    }

    @Override
    void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsManager_.super.showToast(msg);
            }

        }
        , 0);
    }

    @Override
    void showNoMoreTips(final int type, final String channel) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsManager_.super.showNoMoreTips(type, channel);
            }

        }
        , 0);
    }

    /**
     * Re-runs init against the new context, replacing the error handler and REST client.
     */
    public void rebind(Context context) {
        context6 = context;
        init();
    }

    @Override
    public void requestAction(final long news_id, final boolean isFavour, final String channel) {
        // Task id and serial are empty strings and the delay is 0.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsManager_.super.requestAction(news_id, isFavour, channel);
                } catch (Throwable e) {
                    // Anything thrown by the parent's code goes to the default handler rather than
                    // being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void requestFavour(final long start_id, final long end_id, final int type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsManager_.super.requestFavour(start_id, end_id, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void requestNews(final String channel, final int type, final boolean isInit) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsManager_.super.requestNews(channel, type, isInit);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static NewsManager_ getInstance_(Context context, Object holder) {
        return new NewsManager_(context, holder);
    }

    /**
     * holder is stored before init so the error handler receives it.
     */
    private NewsManager_(Context context, Object holder) {
        context6 = context;
        this.holder = holder;
        init();
    }

}
