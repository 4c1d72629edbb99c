package com.prinomex.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that slides to a new progress value instead of jumping there.
 */
public class AnimatedProgressBar extends ProgressBar {

    private boolean ready;
    private ObjectAnimator animator;

    public AnimatedProgressBar(Context context) {
        this(context, null);
    }

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        ready = true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // ProgressBar sets its progress while it is constructed, before the animator may be used.
        if (!ready) {
            super.setProgress(progress);
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(this, "shownProgress", getProgress(), progress);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void setShownProgress(int progress) {
        super.setProgress(progress);
    }
}
