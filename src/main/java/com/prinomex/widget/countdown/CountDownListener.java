package com.prinomex.widget.countdown;

/**
 * Countdown events: onWarn once the remaining time falls to the warning mark, onFinish at zero.
 */
public interface CountDownListener {
    void onWarn();

    void onFinish();
}
