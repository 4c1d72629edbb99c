// Stand-in for miomin's SHSwipeRefreshLayout (not served): a FrameLayout that keeps the refresh/load-more state and calls the listener when asked.
package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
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
