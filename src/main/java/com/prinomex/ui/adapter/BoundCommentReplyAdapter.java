/*
 * Builds a CommentReplyAdapter without annotation injection. The private constructor keeps the
 * given context and copies it into the inherited context field. Only then does it load the colors,
 * which read resources through that field.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class BoundCommentReplyAdapter extends CommentReplyAdapter {
	private Context rootContext;
	private Object data;

	private BoundCommentReplyAdapter(Context context, Object data) {
        this.rootContext = context;
        this.data = data;
        setup();
	}

	public static BoundCommentReplyAdapter create(Context context, Object data) {
		return new BoundCommentReplyAdapter(context, data);
	}

	private void setup() {
        context = rootContext;

		loadColors();
	}
}
