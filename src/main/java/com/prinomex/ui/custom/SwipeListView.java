package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.prinomex.widget.PullToRefreshView;

/**
 * ListView whose rows slide left to show the action views behind them. A row is a horizontal
 * layout: its first child fills the list width, the last child (the action, e.g. delete) lies
 * beyond the right edge and is revealed by the slide. Only one row stays open; a touch on another
 * row or clearCurrent closes it.
 */
public class SwipeListView extends ListView {

    private final int touchSlop;
    private boolean headerViewCanSwipe = true;
    private boolean swipeDisabled;
    private PullToRefreshView pullRefreshView;
    private View currentItem;
    private View touchItem;
    private int actionWidth;
    private float downX, downY;
    private int startScroll;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                view.scrollTo(0, 0);
                if (view == currentItem) {
                    currentItem = null;
                }
            }
        });
    }

    public void setHeaderViewCanSwipe(boolean canSwipe) {
        headerViewCanSwipe = canSwipe;
    }

    public void setSwipeDisabled() {
        swipeDisabled = true;
        clearCurrent();
    }

    public void setPullRefreshView(PullToRefreshView pullRefreshView) {
        this.pullRefreshView = pullRefreshView;
    }

    public void clearCurrent() {
        if (currentItem != null) {
            currentItem.scrollTo(0, 0);
            currentItem = null;
        }
    }

    private View findSwipeItem(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (swipeDisabled || position == INVALID_POSITION
                || (!headerViewCanSwipe && position < getHeaderViewsCount())
                || position >= getCount() - getFooterViewsCount()) {
            return null;
        }
        return getChildAt(position - getFirstVisiblePosition());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchItem = findSwipeItem(downX, downY);
            actionWidth = 0;
            if (touchItem instanceof ViewGroup && ((ViewGroup) touchItem).getChildCount() > 1) {
                ViewGroup row = (ViewGroup) touchItem;
                actionWidth = row.getChildAt(row.getChildCount() - 1).getWidth();
            }
            if (currentItem != null && currentItem != touchItem) {
                clearCurrent();
            }
            startScroll = touchItem == null ? 0 : touchItem.getScrollX();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!swiping && touchItem != null && actionWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (pullRefreshView != null) {
                pullRefreshView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            if (ev.getAction() != MotionEvent.ACTION_MOVE || !startsSwipe(ev)) {
                return super.onTouchEvent(ev);
            }
            // The list drops its own press, click and scroll once the row takes the finger.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scroll = (int) (startScroll + downX - ev.getX());
                touchItem.scrollTo(Math.max(0, Math.min(scroll, actionWidth)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the action width the row opens fully, otherwise it closes.
                if (touchItem.getScrollX() > actionWidth / 2) {
                    touchItem.scrollTo(actionWidth, 0);
                    currentItem = touchItem;
                } else {
                    touchItem.scrollTo(0, 0);
                    if (currentItem == touchItem) {
                        currentItem = null;
                    }
                }
                swiping = false;
                break;
        }
        return true;
    }
}
