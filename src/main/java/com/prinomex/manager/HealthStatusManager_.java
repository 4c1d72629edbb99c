/*
 * Creates HealthStatusManager instances outside injection, storing the given context in the
 * inherited field and then calling initMeasureView through init_. Each getInstance_ call returns a
 * new object, and rebind swaps the context and measures again.
 */
package com.prinomex.manager;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class HealthStatusManager_
    extends HealthStatusManager
{

    private Context appContext;
    private Object extraObject;

    private HealthStatusManager_(Context context) {
        appContext = context;
        init_();
    }

    public static HealthStatusManager_ getInstance_(Context context) {
        return new HealthStatusManager_(context);
    }

    /**
     * Replaces the context and re-inflates the measuring view, so later widths reflect the new
     * context's resources.
     */
    public void rebind(Context context) {
        appContext = context;
        init_();
    }

    private void init_() {
        context = appContext;
        initMeasureView();
    }

    private HealthStatusManager_(Context context, Object object) {
        appContext = context;
        extraObject = object;
        init_();
    }

    public static HealthStatusManager_ getInstance_(Context context, Object object) {
        return new HealthStatusManager_(context, object);
    }

}
