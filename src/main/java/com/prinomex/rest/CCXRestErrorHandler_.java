/*
 * Generated subclass that wires CCXRestErrorHandler for the annotation framework. It copies the
 * given context into the base class's context field and moves showError onto the main thread. Each
 * getInstance_ call builds a new handler, so flags such as isBackGroundRequest are not shared
 * between instances.
 */
package com.prinomex.rest;

import android.content.Context;

import org.androidannotations.api.UiThreadExecutor;

public final class CCXRestErrorHandler_ extends CCXRestErrorHandler {
    private Context context_;
    private Object rootFragment_;

    private CCXRestErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static CCXRestErrorHandler_ getInstance_(Context context) {
        return new CCXRestErrorHandler_(context);
    }

    private void init_() {
        context = context_;

    }

    /**
     * Points an existing handler at a new context without creating another instance.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void showError(final String message) {
        // Posts to the main thread with no delay and an empty task id; the base method does the
        // actual checks.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CCXRestErrorHandler_.super.showError(message);
            }
        }, 0L);
    }

    public static CCXRestErrorHandler_ getInstance_(Context context, Object rootFragment) {
        return new CCXRestErrorHandler_(context, rootFragment);
    }

    private CCXRestErrorHandler_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }
}
