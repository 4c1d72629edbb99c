// Stand-in for RichPath's RichPathAnimator (not served): runs the chained path animations one after another.
package com.richpathanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.richpath.RichPath;

import java.util.ArrayList;
import java.util.List;

public class RichPathAnimator {
    final List<a> builders = new ArrayList<>();

    /** Starts a builder for these paths. */
    public static a e(RichPath... paths) {
        return new a(new RichPathAnimator(), paths);
    }

    void start() {
        List<Animator> steps = new ArrayList<>();
        for (a builder : builders) {
            AnimatorSet step = new AnimatorSet();
            step.playTogether(builder.build());
            steps.add(step);
        }
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(steps);
        set.start();
    }
}
