/*
 * Creates a MemberSearchAdapter through the static create method. The private constructor keeps
 * rootContainer in target, copies the given context into the inherited context field and only then
 * calls init().
 */
package com.prinomex.ui.adapter;

import android.content.Context;

/**
 * GENERATED CODE by AndroidAnnotations.
 *
 */
public final class ChildAdapterFactory
    extends MemberSearchAdapter
{

    private Context rootContext;
    private Object target;

    private ChildAdapterFactory(Context context, Object rootContainer) {
        rootContext = context;
        target = rootContainer;
        initFields();
    }

    public static ChildAdapterFactory create(Context context, Object rootContainer) {
        return new ChildAdapterFactory(context, rootContainer);
    }

    private void initFields() {
        context = rootContext;
        init();
    }

}
