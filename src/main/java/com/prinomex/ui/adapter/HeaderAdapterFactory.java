package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * GENERATED CODE by AndroidAnnotations.
 *
 */
@SuppressLint("InflateParams")
public final class HeaderAdapterFactory
    extends RouteStepAdapter
{

    private Context context9;
    private Object target;

    /**
     * Copies the context into the inherited field and then runs init(), so init() always sees a
     * context; create() is the only way to build one.
     */
    private HeaderAdapterFactory(Context context, Object rootContainer) {
        context9 = context;
        target = rootContainer;
        init6();
    }

    public static HeaderAdapterFactory create(Context context, Object rootContainer) {
        return new HeaderAdapterFactory(context, rootContainer);
    }

    private void init6() {
        // Assigned before init() because init() may read context; swapping these two lines would
        // hand it null.
        context = context9;
        init();
    }

}
