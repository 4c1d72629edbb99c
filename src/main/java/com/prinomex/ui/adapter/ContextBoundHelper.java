/*
 * Builds a PoiListAdapter without annotation injection. The private constructor keeps the given
 * context and copies it into the inherited context field. Only then does it run init, so init sees
 * that context already set.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class ContextBoundHelper extends PoiListAdapter {
    private Context rootContext;
    private Object data;

    private ContextBoundHelper(Context context, Object data) {
        this.rootContext = context;
        this.data = data;
        setup();
    }

    public static ContextBoundHelper create(Context context, Object data) {
        return new ContextBoundHelper(context, data);
    }

    private void setup() {
        context = rootContext;

        init();
    }
}
