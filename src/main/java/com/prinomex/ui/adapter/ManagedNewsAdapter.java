/*
 * Builds a NewsAdapter without annotation processing. The static create method calls a private
 * constructor, which assigns the inherited context field first and only then calls initResources,
 * so that method sees the context.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 *
 * @see com.prinomex.ui.adapter.NewsAdapter
 *
 */
@SuppressLint("InflateParams")
public final class ManagedNewsAdapter extends NewsAdapter {

    private Context context$;
    private Object extra$;

    private ManagedNewsAdapter(Context context, Object extra) {
        super();
        context$ = context;
        extra$ = extra;
        init$();
    }

    private void init$() {
        this.context = context$;
        initResources();
    }

    public static ManagedNewsAdapter create(Context context, Object extra) {
        return new ManagedNewsAdapter(context, extra);
    }

}
