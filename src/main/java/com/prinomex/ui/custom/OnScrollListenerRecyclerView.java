/*
 * A RecyclerView that forwards scroll changes to a ScrollViewListener and uses touch movement to
 * drive showOrHide and delayShow on a ProgressTXWebView.OnScrollListener. ACTION_DOWN records the
 * scroll offset as a baseline. Each move that drifts more than 20 pixels from it reports a
 * direction and moves the baseline.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class OnScrollListenerRecyclerView extends RecyclerView {
    /**
     * Assigned only in onTouchEvent, so scroll changes before the first touch reach the listener
     * with null.
     */
    private OnScrollListenerRecyclerView scrollSource;
    private ScrollViewListener scrollViewListener;
    private ProgressTXWebView.OnScrollListener listener;

    private int lastScrollY;
    private boolean hasScrolled = false;

    public OnScrollListenerRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(scrollSource, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scrollSource = OnScrollListenerRecyclerView.this;
        // Compares raw getAction values, so pointer-indexed actions match no case and go straight
        // to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: baseline 100 and scrollY 130 give a gap of 30, so showOrHide(true) is
                // called and the baseline becomes 130. Moving back to 90 then calls
                // showOrHide(false), unless scrollY is under 40, which also counts as show.
                if (Math.abs(lastScrollY - getScrollY()) > 20) {
                    hasScrolled = true;
                    if (lastScrollY <= getScrollY() || getScrollY() < 40) {
                        if (listener != null) {
                            listener.showOrHide(true);
                        }
                    } else {
                        if (listener != null) {
                            listener.showOrHide(false);
                        }
                    }
                    lastScrollY = getScrollY();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (hasScrolled) {
                    if (listener != null) {
                        listener.delayShow();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                hasScrolled = false;
                lastScrollY = getScrollY();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(ProgressTXWebView.OnScrollListener listener) {
        this.listener = listener;
    }


    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public static interface ScrollViewListener {
        void onScrollChanged(OnScrollListenerRecyclerView scrollView, int x, int y, int oldx, int oldy);
    }

    public OnScrollListenerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnScrollListenerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
