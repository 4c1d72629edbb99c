/*
 * Creates a SuggestionAdapter through the static create method. The context is copied into the
 * inherited field before init() runs, which matters because init builds the LayoutInflater from
 * it.
 */
package com.prinomex.ui.adapter;

import android.content.Context;

/**
 * GENERATED CODE by AndroidAnnotations.
 *
 */
public final class SuggestionAdapterFactory
    extends SuggestionAdapter
{

    private Context rootContext;
    private Object target;

    private SuggestionAdapterFactory(Context context, Object rootContainer) {
        rootContext = context;
        target = rootContainer;
        initFields();
    }

    public static SuggestionAdapterFactory create(Context context, Object rootContainer) {
        return new SuggestionAdapterFactory(context, rootContainer);
    }

    private void initFields() {
        context = rootContext;
        init();
    }

}
