/*
 * A progress bar that fills itself one step per second while it is visible and resets to zero when
 * hidden. A background TimeThread posts an empty message every second to incrementHandler, whose
 * handleMessage runs on the thread that owns the handler and adds one to the progress. The worker
 * ends on its own once progress equals max. start() and onVisibilityChanged() stop the running
 * worker by setting its stopRequested flag and interrupting it before they reset or replace it.
 */
package com.prinomex.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class AutoIncreaseProgressBar extends ProgressBar {

    class TimeThread extends Thread {
        /**
         * Starts true, so a new thread does no increments until start() clears the flag before
         * launching it.
         */
        public boolean stopRequested = true;

        @Override
        public void run() {
            // An interrupted sleep re-checks the stop flag before giving up
            while (true) {
                try {
                    while (!stopRequested && getMax() != getProgress()) {
                        // The worker only posts a message here; the progress change itself happens
                        // on the handler's thread.
                        incrementHandler.sendEmptyMessage(0);
                        Thread.sleep(1000);
                    }
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private TimeThread progressThread;

    @SuppressLint("HandlerLeak")
    private Handler incrementHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AutoIncreaseProgressBar.this.incrementProgress();
        }
    };

    public AutoIncreaseProgressBar(Context context) {
        super(context);
    }

    public AutoIncreaseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoIncreaseProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void incrementProgress() {
        setProgress(getProgress() + 1);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            start();
        } else {
            if (progressThread != null) {
                progressThread.stopRequested = true;
                progressThread.interrupt();
            }
            setProgress(0);
        }
    }

    public void start() {
        if (progressThread != null) {
            progressThread.stopRequested = true;
            progressThread.interrupt();
        }

        // Drops increments the old worker already queued, so they can't land on the freshly reset
        // bar.
        incrementHandler.removeMessages(0);
        setProgress(0);

        progressThread = new TimeThread();
        progressThread.stopRequested = false;
        progressThread.start();
    }
}
