package com.prinomex.ccxinterface;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * No-op base for Transition.TransitionListener, so subclasses override only onTransitionEnd.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TransitionEndListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
