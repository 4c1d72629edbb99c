/*
 * Builds, through a static factory, an adapter that holds a context and an arbitrary data object;
 * construction copies the context into the inherited context field and only then calls the
 * inherited init().
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class ContextAdapter extends CommentAdapter {

	private Object data;

	private Context ownerContext;

	private ContextAdapter(Context context, Object data) {
		this.ownerContext = context;
		this.data = data;

		initAdapter();
	}

	public static ContextAdapter create(Context context, Object data) {
		return new ContextAdapter(context, data);
	}

	private void initAdapter() {
		this.context = this.ownerContext;

		init();
	}

}
