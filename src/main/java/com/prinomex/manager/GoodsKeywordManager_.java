/*
 * Subclass that creates a new instance on each getInstance_ call, injects the error handler and
 * REST client, then runs init. It posts mergeHistory to the UI thread and runs getKeywordList on
 * the background executor, passing any throwable to the default uncaught-exception handler.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class GoodsKeywordManager_ extends GoodsKeywordManager {
    private Context context;
    private Object holder;

    private GoodsKeywordManager_(Context context) {
        this.context = context;
        initDependencies();
    }

    /**
     * Called from both constructors and from rebind, so each rebind builds a fresh REST client and
     * runs init again.
     */
    private void initDependencies() {
        this.restErrorHandler = CCXRestErrorHandler_.getInstance_(context, holder);
        this.userMethod = new UserMethod_(context);
        init();
    }

    public static GoodsKeywordManager_ getInstance_(Context context) {
        return new GoodsKeywordManager_(context);
    }

    @Override
    void mergeHistory(final List<String> hot, final IDataCallBack<List<String>> callBack) {
        // Delivers the merged list on the UI thread with no delay, after the fetch in
        // getKeywordList finishes in the background.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GoodsKeywordManager_.super.mergeHistory(hot, callBack);
            }
        }, 0);
    }

    @Override
    public void getKeywordList(final IDataCallBack<List<String>> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    GoodsKeywordManager_.super.getKeywordList(callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Replaces the context and rebuilds the dependencies; a holder set by the two-argument factory
     * is kept.
     */
    public void rebind(Context context) {
        this.context = context;
        initDependencies();
    }

    /**
     * Like the one-argument factory, but passes holder on to the error handler lookup.
     */
    public static GoodsKeywordManager_ getInstance_(Context context, Object holder) {
        return new GoodsKeywordManager_(context, holder);
    }

    private GoodsKeywordManager_(Context context, Object holder) {
        this.context = context;
        this.holder = holder;
        initDependencies();
    }
}
