/*
 * Builds a CommentAdapter2 without annotation injection: the constructor sets the inherited
 * context field itself, then calls init, which reads colors and resources through that context.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class ReplyListAdapter extends CommentAdapter2 {

    private Context rootContext;
    private Object data;

    private ReplyListAdapter(Context context, Object data) {
        super();
        rootContext = context;
        this.data = data;
        init11();
    }

    public static ReplyListAdapter getInstance_(Context context, Object data) {
        return (new ReplyListAdapter(context, data));
    }

    private void init11() {
        this.context = rootContext;
        init();
    }

}
