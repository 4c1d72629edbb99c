/*
 * Creates a LogisticsAdapter through create: the private constructor stores the context and extra
 * object, then sets the inherited context field and calls init(). init builds the inflater from
 * that context, so the assignment has to come first.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
final public class LogisticsAdapterFactory extends LogisticsAdapter {

    private LogisticsAdapterFactory(Context context, Object extra) {
        rootContext = context;
        this.extra = extra;
        initFields();
    }

    public static LogisticsAdapterFactory create(Context context, Object extra) {
        return new LogisticsAdapterFactory(context, extra);
    }

    private void initFields() {
        this.context = rootContext;
        init();
    }

    private Context rootContext;
    private Object extra;
}
