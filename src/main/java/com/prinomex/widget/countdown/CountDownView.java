package com.prinomex.widget.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Remaining time as "mm:ss", counting down once a second. onWarn fires when the time falls to the
 * warning mark (again after seconds added lift it above the mark), onFinish when it reaches 0.
 */
public class CountDownView extends TextView implements Runnable {

    private int remainSecond;
    private int warnSecond;
    private boolean warned;
    private boolean running;
    private CountDownListener listener;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start(int seconds, int warnSecond) {
        this.warnSecond = warnSecond;
        remainSecond = Math.max(seconds, 0);
        warned = false;
        running = true;
        removeCallbacks(this);
        showTime();
        postDelayed(this, 1000);
    }

    public void addSecond(int seconds) {
        remainSecond += seconds;
        if (remainSecond > warnSecond) {
            warned = false;
        }
        showTime();
    }

    public int getRemainSecond() {
        return remainSecond;
    }

    private void showTime() {
        setText(String.format(Locale.CHINA, "%02d:%02d", remainSecond / 60, remainSecond % 60));
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        remainSecond = Math.max(remainSecond - 1, 0);
        showTime();
        if (remainSecond == 0) {
            running = false;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        if (!warned && remainSecond <= warnSecond) {
            warned = true;
            if (listener != null) {
                listener.onWarn();
            }
        }
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
