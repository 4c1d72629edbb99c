package com.prinomex.ui.adapter;

import android.content.Context;

/**
 * GENERATED CODE by AndroidAnnotations.
 *
 */
public final class SuggestionAdapterFactory
    extends SuggestionAdapter
{

    private Context context11;
    private Object target;

    /**
     * Copies the context into the inherited field and then runs init(), so the inflater is ready
     * before getView().
     */
    private SuggestionAdapterFactory(Context context, Object rootContainer) {
        context11 = context;
        target = rootContainer;
        init8();
    }

    public static SuggestionAdapterFactory create(Context context, Object rootContainer) {
        return new SuggestionAdapterFactory(context, rootContainer);
    }

    private void init8() {
        // Set before init(), which builds the inflater from context.
        context = context11;
        init();
    }

}
