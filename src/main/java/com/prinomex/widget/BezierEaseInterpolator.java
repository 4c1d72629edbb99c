/*
 * Wraps a cubic Bezier path interpolator with control points (0.25, 0.1) and (0.25, 1.0), the same
 * curve as the CSS ease timing function.
 */
package com.prinomex.widget;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

final class BezierEaseInterpolator implements Interpolator {

    private static final Interpolator pathInterpolator = PathInterpolatorCompat.create(
            0.25f, 0.1f, 0.25f, 1.0f
    );


    BezierEaseInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        return pathInterpolator.getInterpolation(input);
    }


}
