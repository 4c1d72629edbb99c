/*
 * Builds a NewsCommentAdapter through a static factory: the private constructor stores the context
 * in the inherited field and then runs initResources, which relies on it.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class CommentListAdapter extends NewsCommentAdapter {

    private Context rootContext;
    private Object data;

    /**
     * Instances come only from getInstance(). The inherited context is set before initResources()
     * runs.
     */
    private CommentListAdapter(Context context, Object data) {
        super();
        rootContext = context;
        this.data = data;
        init();
    }

    public static CommentListAdapter getInstance(Context context, Object data) {
        return (new CommentListAdapter(context, data));
    }

    private void init() {
        this.context = rootContext;
        initResources();
    }

}
