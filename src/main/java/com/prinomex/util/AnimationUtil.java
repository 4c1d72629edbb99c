/*
 * Static factories for short property animations: a horizontal shake, a pulse with a wobble, and a
 * two-path animation on a RichPathView. The ObjectAnimator methods return animators that are not
 * started and already have their duration set, so the caller starts them. Keyframe fractions run
 * from 0 to 1 over that duration.
 */
package com.prinomex.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.prinomex.CCXApplication;
import com.richpath.RichPath;
import com.richpath.RichPathView;
import com.richpathanimator.RichPathAnimator;
import com.richpathanimator.a;

public class AnimationUtil {

    //左右抖动后回到初始位置
    public static ObjectAnimator nope(View view) {
        // The application context is used, so callers pass only the view.
        Context context = CCXApplication.getInstance();

        // 8dp in pixels; the shake swings between minus and plus this offset.
        final int nopeOffsetX = CCXUtil.dip2px(context, 8);
        // Six swings from fraction 0.10 to 0.90, each 0.16 apart (80 ms of the 500 ms). It starts
        // and ends at translation 0, so the view returns to its place.
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(.10f, -nopeOffsetX),
                        Keyframe.ofFloat(.26f, nopeOffsetX),
                        Keyframe.ofFloat(.42f, -nopeOffsetX),
                        Keyframe.ofFloat(.58f, nopeOffsetX),
                        Keyframe.ofFloat(.74f, -nopeOffsetX),
                        Keyframe.ofFloat(.90f, nopeOffsetX),
                        Keyframe.ofFloat(1, 0)))
                .setDuration(500);
    }

    /**
     * Looks up the paths named "top" and "bottom" in the view and configures one step for each,
     * with a decelerate interpolator and a sequence of values that alternates sign and shrinks
     * toward 0. The second step is obtained by calling the first with the bottom path, and the
     * result of the last call is returned.
     */
    public static RichPathAnimator showNotificationAnim(RichPathView mRichPathView) {
        RichPath richPath = mRichPathView.a("top");
        RichPath richPath2 = mRichPathView.a("bottom");

        a animator = RichPathAnimator.e(richPath);
        animator.e(new DecelerateInterpolator());
        animator.i(0, 20, -20, 10, -10, 5, -5, 2, -2, 0);
        animator.c(4000);
        animator.g(10);

        a animator2 = animator.a(richPath2);
        animator2.e(new DecelerateInterpolator());
        animator2.i(0, 10, -10, 5, -5, 2, -2, 0);
        animator2.g(10);
        animator2.k(50);
        animator2.c(4000);

        RichPathAnimator animatorSet = animator2.j();
        return animatorSet;
    }


    /**
     * Shake factor 1 gives a rotation of plus or minus 3 degrees.
     */
    public static ObjectAnimator tada(View view) {
        return tada(view, 1f);
    }

    /**
     * shakeFactor scales only the rotation: 2 gives plus or minus 6 degrees while the scaling
     * stays the same.
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {

        // Dips to 0.9 until fraction 0.2, holds 1.2 from 0.3 to 0.9, then returns to 1. X and Y
        // share the same frames, so the view scales evenly.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.2f),
                Keyframe.ofFloat(.4f, 1.2f),
                Keyframe.ofFloat(.5f, 1.2f),
                Keyframe.ofFloat(.6f, 1.2f),
                Keyframe.ofFloat(.7f, 1.2f),
                Keyframe.ofFloat(.8f, 1.2f),
                Keyframe.ofFloat(.9f, 1.2f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.2f),
                Keyframe.ofFloat(.4f, 1.2f),
                Keyframe.ofFloat(.5f, 1.2f),
                Keyframe.ofFloat(.6f, 1.2f),
                Keyframe.ofFloat(.7f, 1.2f),
                Keyframe.ofFloat(.8f, 1.2f),
                Keyframe.ofFloat(.9f, 1.2f),
                Keyframe.ofFloat(1f, 1f)
        );
        // Holds -3 until 0.2, then flips sign every 0.1 and ends at 0, so the view finishes
        // upright.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0f)
        );
        // All three holders run together on one animator over 1000 ms, so each 0.1 step is 100 ms.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
    }

}
