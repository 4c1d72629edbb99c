// Stand-in for RichPath's obfuscated animation builder (not served): rotation keyframes with duration, interpolator, repeats and delay for some paths.
package com.richpathanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

import com.richpath.RichPath;

import java.util.ArrayList;
import java.util.List;

public class a {
    final RichPathAnimator animator;
    private final RichPath[] paths;
    private TimeInterpolator interpolator;
    private float[] rotations;
    private long duration = 300;
    private int repeatCount;
    private long startDelay;

    a(RichPathAnimator animator, RichPath... paths) {
        this.animator = animator;
        this.paths = paths;
        animator.builders.add(this);
    }

    public a e(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** Rotation keyframes in degrees. */
    public a i(float... values) {
        rotations = values;
        return this;
    }

    /** Duration in milliseconds. */
    public a c(long duration) {
        this.duration = duration;
        return this;
    }

    public a g(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /** Start delay in milliseconds. */
    public a k(long delay) {
        startDelay = delay;
        return this;
    }

    /** Animates these paths after the ones before. */
    public a a(RichPath... paths) {
        return new a(animator, paths);
    }

    /** Starts all chained animations. */
    public RichPathAnimator j() {
        animator.start();
        return animator;
    }

    List<Animator> build() {
        List<Animator> list = new ArrayList<>();
        for (RichPath path : paths) {
            if (path == null || rotations == null) {
                continue;
            }
            ObjectAnimator rotation = ObjectAnimator.ofFloat(path, "rotation", rotations);
            rotation.setDuration(duration);
            rotation.setRepeatCount(repeatCount);
            rotation.setStartDelay(startDelay);
            if (interpolator != null) {
                rotation.setInterpolator(interpolator);
            }
            list.add(rotation);
        }
        return list;
    }
}
