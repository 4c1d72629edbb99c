/*
 * Builds an AfDetailCommentAdapter without injection: create passes a Context that init copies
 * into the inherited context field, the same field the injected adapter uses, and keeps the extra
 * object in a field.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class AfDetailCommentAdapterFactory extends AfDetailCommentAdapter {
    private Context rootContext;

    private Object extra;

    private AfDetailCommentAdapterFactory(Context rootContext, Object extra) {
        this.rootContext = rootContext;
        this.extra = extra;
        init();
    }

    public static AfDetailCommentAdapterFactory create(Context rootContext, Object extra) {
        return new AfDetailCommentAdapterFactory(rootContext, extra);
    }

    private void init() {
        context = rootContext;
    }

}
