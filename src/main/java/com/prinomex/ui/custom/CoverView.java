/*
 * Touch overlay that passes every touch event on to its parent ViewGroup and makes the parent
 * clickable only while a press is in progress. On release or cancel it also fires its own click,
 * plus an extra parent dispatch, when the pointer ends inside the overlay's on-screen bounds, as
 * tested by checkDownPointerInView.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CoverView extends View {

    /**
     * Set on ACTION_DOWN and cleared on every up or cancel, so a release without a matching down
     * fires no click.
     */
    private boolean pressed = false;

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Assumes the parent is a ViewGroup; the cast throws otherwise.
        ViewGroup p = (ViewGroup) this.getParent();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            p.setClickable(true);
            pressed = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            if (pressed && checkDownPointerInView(this, event.getRawX(), event.getRawY())) {
                this.performClick();
                super.onTouchEvent(event);
                p.onTouchEvent(event);
            }
            p.setClickable(false);
            pressed = false;
        }
        // The parent's result becomes this view's return value, so whether the later events of a
        // gesture reach this view depends on the parent accepting them.
        return p.onTouchEvent(event);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle, edges included: a 50x40
     * view at (100, 200) accepts x from 100 to 150 and y from 200 to 240.
     */
    public static boolean checkDownPointerInView(View v, float x, float y) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
