/*
 * Creates an XyqArticleAdapter through the static create method. The context is copied into the
 * inherited field before init() runs, which matters because init builds the LayoutInflater from
 * it.
 */
package com.prinomex.ui.adapter;

import android.content.Context;

/**
 * GENERATED CODE by AndroidAnnotations.
 *
 */
public final class XyqArticleAdapterFactory
    extends XyqArticleAdapter
{

    private Context rootContext;
    private Object target;

    private XyqArticleAdapterFactory(Context context, Object rootContainer) {
        rootContext = context;
        target = rootContainer;
        initFields();
    }

    public static XyqArticleAdapterFactory create(Context context, Object rootContainer) {
        return new XyqArticleAdapterFactory(context, rootContainer);
    }

    private void initFields() {
        context = rootContext;
        init();
    }

}
