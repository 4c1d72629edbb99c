/*
 * A ScrollView that reports scroll changes to a ScrollViewListener. Through a
 * ProgressTXWebView.OnScrollListener, it also signals reaching the bottom and whether to show or
 * hide based on drag direction. ACTION_DOWN stores the scroll offset, and each move beyond 20
 * pixels from it reports a direction and resets the baseline.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class OnScrollListenerScrollView extends ScrollView {
    /**
     * Set only in onTouchEvent, so before any touch the ScrollViewListener receives null as the
     * source.
     */
    private OnScrollListenerScrollView scrollSource;
    private ScrollViewListener scrollViewListener;
    private ProgressTXWebView.OnScrollListener listener;

    private int lastScrollY;
    private boolean hasScrolled = false;

    public OnScrollListenerScrollView(Context context) {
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
        //判断内部view的高度和scrollview滚动高度差，到达底部时通知监听器
        View child = getChildAt(getChildCount() - 1);
        // Measured against the last child. For example, bottom 2000, height 800 and scrollY 1200
        // give 0, so goBottom fires, and it fires again on each further change while this holds.
        if (child.getBottom() - (getHeight() + getScrollY()) <= 0) {
            if (listener != null) {
                listener.goBottom();
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scrollSource = OnScrollListenerScrollView.this;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(lastScrollY - getScrollY()) > 20) {
                    hasScrolled = true;
                    // Shows only when the offset has dropped, such as 300 to 250 (moving toward
                    // the top); a rise hides.
                    if (lastScrollY > getScrollY() ) {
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
                // Reached by fall-through from MOVE as well as on cancel, so after the threshold
                // is crossed, delayShow repeats on each move. ACTION_UP is not handled.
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
        void onScrollChanged(OnScrollListenerScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public OnScrollListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnScrollListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
