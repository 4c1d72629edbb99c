/*
 * Creates a FunctionGridAdapter subclass through create: the private constructor stores the given
 * context and extra object, then copies the context into the inherited context field, and only
 * after that calls the inherited init().
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
final public class AdapterFactory extends FunctionGridAdapter {

    private AdapterFactory(Context context, Object extra) {
        rootContext = context;
        this.extra = extra;
        initFields();
    }

    public static AdapterFactory create(Context context, Object extra) {
        return new AdapterFactory(context, extra);
    }

    private void initFields() {
        this.context = rootContext;
        init();
    }

    private Context rootContext;
    private Object extra;
}
