package com.prinomex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Shows a number followed by a postfix; with the animation on, a new number counts up from 0 over
 * the duration, keeping the decimals of the given string ("12.50" counts in steps of 0.01).
 */
public class ShiftyTextView extends TextView {

    private long duration = 1000;
    private String postfix = "";
    private boolean enableAnim = true;
    private ValueAnimator animator;

    public ShiftyTextView(Context context) {
        super(context);
    }

    public ShiftyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix == null ? "" : postfix;
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    /**
     * Text that is not a number is shown as it is.
     */
    public void setNumberString(final String number) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal target;
        try {
            target = new BigDecimal(number.trim());
        } catch (Exception e) {
            setText(number + postfix);
            return;
        }
        if (!enableAnim) {
            setText(number + postfix);
            return;
        }
        final int scale = Math.max(target.scale(), 0);
        animator = ValueAnimator.ofFloat(0f, target.floatValue());
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() >= 1f) {
                    setText(number + postfix);
                } else {
                    setText(String.format(Locale.CHINA, "%." + scale + "f", (Float) animation.getAnimatedValue()) + postfix);
                }
            }
        });
        animator.start();
    }
}
