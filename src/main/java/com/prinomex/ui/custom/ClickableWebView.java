/*
 * Turns short taps on a WebView into click events: a touch listener times each press and calls
 * performClick when the finger lifts within 200 ms of going down. Only the single-argument
 * constructor installs that listener, so views built from XML attributes keep the plain WebView
 * touch handling.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;

public class ClickableWebView extends WebView {

    /**
     * Epoch milliseconds of the latest ACTION_DOWN, read on ACTION_UP to measure how long the
     * press lasted.
     */
    private long lastDownTime;

    public ClickableWebView(Context context) {
        super(context);

        this.getView().setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
    }

    public ClickableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true for every action, so the listener consumes all touches. Example: down at 1000
     * ms and up at 1150 ms gives 150 < 200 and clicks, while up at 1250 ms does not. Moves in
     * between do not cancel the tap.
     */
    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = Calendar.getInstance().getTimeInMillis();
                return true;
            case MotionEvent.ACTION_UP:
                if (Calendar.getInstance().getTimeInMillis() - lastDownTime < 200) {
                    super.performClick();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return true;
        }
    }

}
