package com.prinomex.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.prinomex.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The tapping hand of the list guide.
 */
@EBean
public class HandsUtil {

    @RootContext
    Context context;

    /**
     * Puts a hand on the middle of the highlighted view, inside the guide overlay, tapping until
     * the guide closes.
     */
    public void playHands(View target, ViewGroup guideView) {
        ImageView hand = new ImageView(context);
        hand.setImageResource(R.drawable.icon_guide_hand);
        int[] targetLocation = new int[2];
        int[] guideLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        guideView.getLocationInWindow(guideLocation);
        guideView.addView(hand, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hand.setTranslationX(targetLocation[0] - guideLocation[0] + target.getWidth() / 2f);
        hand.setTranslationY(targetLocation[1] - guideLocation[1] + target.getHeight() / 2f);

        ScaleAnimation tap = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0f);
        tap.setDuration(500);
        tap.setRepeatCount(Animation.INFINITE);
        tap.setRepeatMode(Animation.REVERSE);
        hand.startAnimation(tap);
    }
}
