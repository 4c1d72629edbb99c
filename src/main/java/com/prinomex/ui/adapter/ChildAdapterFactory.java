package com.prinomex.ui.adapter;

import android.content.Context;

/**
 * GENERATED CODE by AndroidAnnotations.
 *
 */
public final class ChildAdapterFactory
    extends MemberSearchAdapter
{

    private Context context10;
    private Object target;

    /**
     * Stores the context and runs init() right away; create() is the only way to build one.
     */
    private ChildAdapterFactory(Context context, Object rootContainer) {
        context10 = context;
        target = rootContainer;
        init7();
    }

    public static ChildAdapterFactory create(Context context, Object rootContainer) {
        return new ChildAdapterFactory(context, rootContainer);
    }

    private void init7() {
        // Assigned before init() so it can use context.
        context = context10;
        init();
    }

}
