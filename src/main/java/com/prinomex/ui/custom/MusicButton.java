package com.prinomex.ui.custom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Background-music disc that spins while music plays. playState is 0 when stopped, 1 while
 * playing and 2 when paused; playMusic toggles between playing and paused.
 */
public class MusicButton extends ImageView {

    public int playState = 0;

    private ObjectAnimator rotation;

    public MusicButton(Context context) {
        super(context);
    }

    public MusicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playMusic() {
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotation.setDuration(4000);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
        }
        if (playState == 1) {
            playState = 2;
            rotation.pause();
        } else {
            playState = 1;
            if (rotation.isStarted()) {
                rotation.resume();
            } else {
                rotation.start();
            }
        }
    }

    public void stopMusic() {
        playState = 0;
        if (rotation != null) {
            rotation.cancel();
        }
        setRotation(0);
    }
}
