/*
 * Creates a RouteStepAdapter through the static create method. The private constructor keeps
 * rootContainer in target, copies the given context into the inherited context field and only then
 * calls init().
 */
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

    private Context rootContext;
    private Object target;

    private HeaderAdapterFactory(Context context, Object rootContainer) {
        rootContext = context;
        target = rootContainer;
        initFields();
    }

    public static HeaderAdapterFactory create(Context context, Object rootContainer) {
        return new HeaderAdapterFactory(context, rootContainer);
    }

    private void initFields() {
        context = rootContext;
        init();
    }

}
