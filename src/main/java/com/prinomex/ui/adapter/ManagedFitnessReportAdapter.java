/*
 * Builds a FitnessReportAdapter without the annotation processor. create calls a private
 * constructor that sets the inherited context field and only then calls initInflater, the order
 * the injected version needs, since the inflater is made from that context.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 *
 * @see com.prinomex.ui.adapter.FitnessReportAdapter
 *
 */
@SuppressLint("InflateParams")
public final class ManagedFitnessReportAdapter extends FitnessReportAdapter {

    private Context context$;
    private Object extra$;

    private ManagedFitnessReportAdapter(Context context, Object extra) {
        super();
        context$ = context;
        extra$ = extra;
        init$();
    }

    private void init$() {
        this.context = context$;
        initInflater();
    }

    public static ManagedFitnessReportAdapter create(Context context, Object extra) {
        return new ManagedFitnessReportAdapter(context, extra);
    }

}
