package com.prinomex.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView that reports scroll offsets and a coarse scroll state (0 stopped, 1 touched, 2
 * moving) to a single listener.
 */
public class ObservableScrollView extends ScrollView {

    protected int touchSlop;
    protected boolean isTouching;
    protected boolean isScrolling;
    protected ObservableScrollView.GenericOnScrollListener<ObservableScrollView> scrollListener;


    public ObservableScrollView(Context context) {
        super(context);
        initTouchSlop();
    }

    protected void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);

            // A jump larger than the touch slop inside the content range counts as scrolling;
            // small steps or hitting the top edge are treated as settling.
            if (Math.abs(t - oldt) > touchSlop && t > 0 && t < getMeasuredHeight()) {
                isScrolling = true;
            } else {
                isScrolling = false;
                // While a finger is down, stopping is reported on ACTION_UP instead, so the
                // listener does not see stopped mid-touch.
                if (!isTouching) {
                    // 0: stopped
                    scrollListener.onScrollStateChanged(this, 0);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 1: touched
                    scrollListener.onScrollStateChanged(this, 1);
                    // Set after notifying, so the state callback sees the touch start before the
                    // flag changes.
                    isTouching = true;
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isTouching = false;
                    // If a fling is still running, the stopped state is reported later from
                    // onScrollChanged.
                    if (!isScrolling) {
                        scrollListener.onScrollStateChanged(this, 0);
                    }
                    break;

                case MotionEvent.ACTION_SCROLL:
                case MotionEvent.ACTION_MOVE:
                    // 2: moving
                    scrollListener.onScrollStateChanged(this, 2);
                    isScrolling = true;
                    isTouching = true;
                    break;
            }
        }

        // State tracking never consumes the event; normal ScrollView scrolling always runs.
        return super.onTouchEvent(ev);
    }

    public static interface GenericOnScrollListener<T> {
        /**
         * This method gets called when the scroller is considered to be scrolling however this should not
         * be taken for the absolute truth, because when the user stops scrolling or drags long enough, the
         * scrollview will be considered has stopped
         *
         * @param scrollView the scrollView that triggered the event
         * @param l          see {@link View#onScrollChanged(int, int, int, int)}
         * @param t          see {@link View#onScrollChanged(int, int, int, int)}
         * @param oldl       see {@link View#onScrollChanged(int, int, int, int)}
         * @param oldt       see {@link View#onScrollChanged(int, int, int, int)}
         */
        void onScrollChanged(T scrollView, int l, int t, int oldl, int oldt);

        /**
         * This method gets called when the scrollview state changed such as scrolling stopped or started
         *
         * @param scrollView the scrollView that triggered the event
         * @param state      0 when stopped, 1 when touched, 2 when moving
         */
        void onScrollStateChanged(T scrollView, int state);
    }

    public void setOnScrollListener(ObservableScrollView.GenericOnScrollListener<ObservableScrollView> listener) {
        this.scrollListener = listener;
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }
}
