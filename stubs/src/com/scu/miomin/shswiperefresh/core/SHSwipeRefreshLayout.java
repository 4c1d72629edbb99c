// Stand-in for miomin's SHSwipeRefreshLayout (not served): a FrameLayout that keeps the refresh/load-more state and calls the listener when asked,
// or when a finger pulls its list down from its top (refresh) or up from its end (load-more) by PULL_DP and lets go.
package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SHSwipeRefreshLayout extends FrameLayout {

    /** Refresh listener: onRefresh for pull-down, onLoading for pull-up, a/b report the pull ratio of head/foot. */
    public interface j {
        void onRefresh();

        void onLoading();

        void a(float percent, int state);

        void b(float percent, int state);
    }

    /** Listener for callers that only load more. */
    public static abstract class k implements j {
        @Override
        public void onRefresh() {
        }

        @Override
        public void a(float percent, int state) {
        }

        @Override
        public void b(float percent, int state) {
        }
    }

    private j listener;
    private boolean refreshEnable = true;
    private boolean loadmoreEnable = true;
    private boolean refreshing;
    private boolean loading;
    private boolean realRefreshing;

    /** How far a pull must go to start a refresh or load-more, in dp (the library's head height). */
    private static final int PULL_DP = 64;
    /** Where the finger went down; whether the list was then at its top, at its end; the pull: 1 down, -1 up, 0 none. */
    private float downY;
    private boolean atTop;
    private boolean atEnd;
    private int pull;

    public SHSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(j listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadmoreEnable(boolean enable) {
        loadmoreEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // no child took the finger (an empty list): this layout follows it itself
        if (!track(ev) && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int action = ev.getActionMasked();
        float ratio = pull * (ev.getY() - downY) / (PULL_DP * getResources().getDisplayMetrics().density);
        if (action == MotionEvent.ACTION_MOVE && listener != null) {
            if (pull > 0) {
                listener.a(ratio, 0);
            } else {
                listener.b(ratio, 0);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && ratio >= 1) {
                if (pull > 0) {
                    i();
                } else {
                    h();
                }
            }
            pull = 0;
        }
        return true;
    }

    /** Follows a finger over the list; whether it pulls (down from the list's top, or up from its end where load-more is on). */
    private boolean track(MotionEvent ev) {
        View list = getChildCount() > 0 ? getChildAt(0) : null;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
            atTop = list == null || !list.canScrollVertically(-1);
            atEnd = list == null || !list.canScrollVertically(1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && atTop && refreshEnable && !refreshing) {
                pull = 1;
            } else if (dy < -slop && atEnd && loadmoreEnable && !loading) {
                pull = -1;
            }
        }
        return pull != 0;
    }

    /** Starts a load-more, as a pull-up would. */
    public void h() {
        if (!loadmoreEnable || loading) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onLoading();
        }
    }

    /** Starts a refresh, as a pull-down would. */
    public void i() {
        if (!refreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends the refresh, and a load-more with it (most screens call only this after a page arrives). */
    public void m() {
        refreshing = false;
        loading = false;
    }

    /** Ends the load-more. */
    public void n() {
        loading = false;
    }

    /** Whether load-more is enabled. */
    public boolean q() {
        return loadmoreEnable;
    }

    /** Whether another page may be loaded (load-more enabled). */
    public boolean r() {
        return loadmoreEnable;
    }

    /** Whether a refresh or a load-more is running. */
    public boolean s() {
        return refreshing || loading;
    }

    /** Whether a refresh is running. */
    public boolean t() {
        return refreshing;
    }

    public void setRealRefreshing(boolean realRefreshing) {
        this.realRefreshing = realRefreshing;
    }

    public boolean getIsRealRefreshing() {
        return realRefreshing;
    }

    /** Height of the load-more footer; this layout draws none. */
    public int getLoadingHeight() {
        return 0;
    }
}
