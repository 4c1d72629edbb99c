package com.prinomex.ui.adapter;

import android.content.Context;

/**
 * GENERATED CODE by AndroidAnnotations.
 *
 */
public final class XyqArticleAdapterFactory
    extends XyqArticleAdapter
{

    private Context context12;
    private Object target;

    /**
     * Copies the context into the inherited field and then runs init(), so the inflater is ready
     * before getView().
     */
    private XyqArticleAdapterFactory(Context context, Object rootContainer) {
        context12 = context;
        target = rootContainer;
        init9();
    }

    public static XyqArticleAdapterFactory create(Context context, Object rootContainer) {
        return new XyqArticleAdapterFactory(context, rootContainer);
    }

    private void init9() {
        // Set before init(), which builds the inflater from context.
        context = context12;
        init();
    }

}
