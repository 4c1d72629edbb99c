/*
 * Lowers a content view like a curtain by scrolling this layout with a bouncing Scroller. setView
 * adds the content hidden, measures its height after layout and scrolls it out of sight.
 * onRopeClick then toggles between that closed offset and zero, and computeScroll applies each
 * animation frame. refresh snaps the curtain closed again when the height changes.
 */
package com.prinomex.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prinomex.R;
import com.prinomex.ui.fragment.CalendarFragment;

@SuppressLint("InflateParams")
public class CurtainView extends RelativeLayout {

    /**
     * True while the content is scrolled into view; flipped by onRopeClick and cleared by refresh.
     */
    public boolean isOpen = false;
    private Scroller scroller;
    private View contentView;
    /**
     * Scroll offset that hides the content; stays 0 until the Runnable posted by setView runs
     * after layout.
     */
    private int contentHeight = 0;
    /**
     * Both durations start at 0, and no code in this class assigns them.
     */
    private int closeDuration = 0;
    private int openDuration = 0;

    public CurtainView(Context context) {
        super(context);

        initScroller(context);
    }

    public CurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private void initScroller(Context context) {
        BounceInterpolator bi = new BounceInterpolator();

        scroller = new Scroller(context, bi);
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    public CurtainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true until the animation finishes; each frame scrolls to the
        // current position and requests another redraw, which calls back here.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * setView must be called first, because opening makes contentView visible. Closing scrolls
     * from 0 by +contentHeight and opening scrolls from contentHeight by -contentHeight; with a
     * height of 300, opening runs from 300 down to 0.
     */
    public synchronized void onRopeClick() {
        if (isOpen) {
            startMoveAnim(0, contentHeight, closeDuration);

        } else {
            contentView.setVisibility(View.VISIBLE);
            startMoveAnim(contentHeight, - contentHeight, openDuration);
        }
        isOpen = !isOpen;
    }

    /**
     * Jumps to the closed offset with no animation only when the height changed or the curtain is
     * open; in every case the state ends up closed.
     */
    public void refresh(int h) {
        if (contentHeight != h || isOpen) {
            contentHeight = h;
            this.startMoveAnim(0, contentHeight, 0);
        }
        isOpen = false;
    }

    /**
     * Assumes the fragment with id calendar is a CalendarFragment and resets it to today.
     */
    public void resetTime(FragmentActivity activity) {
        Fragment calendarFragment = activity.getSupportFragmentManager()
                .findFragmentById(R.id.calendar);
        ((CalendarFragment) calendarFragment).resetToToday();
    }

    public void setView(final View v) {
        contentView = v;
        this.addView(contentView);
        v.setVisibility(View.INVISIBLE);
        v.post(new Runnable() {
            @Override
            public void run() {
                contentHeight = v.getHeight();
                // Scrolling by the full height moves the content out of the visible area, which is
                // the closed position.
                CurtainView.this.scrollTo(0, contentHeight);
            }
        });
    }

    public void startMoveAnim(int startY, int dy, int duration) {
        scroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
    }

}
