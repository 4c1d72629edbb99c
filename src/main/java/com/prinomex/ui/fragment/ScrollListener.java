/*
 * Scroll listener for the article list. It autoplays the visible video once scrolling settles,
 * stops the current article while the list moves, and releases offscreen players on every scroll
 * step. It also calls the refresh layout when a downward scroll ends at the bottom. onScrolled
 * records the last dy so that onScrollStateChanged can tell the scroll direction.
 */
package com.prinomex.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.ui.delegate.XYQArticleAdapterDelegate;
import com.prinomex.widget.video.VideoPlayerHelper;

class ScrollListener extends RecyclerView.OnScrollListener {

    final TabXYQFragment fragment;
    final LinearLayoutManager manager;
    /**
     * A single shared task instance, so that removeCallbacks can cancel an earlier pending post.
     */
    private Runnable scrollTask;
    private int lastDy;

    ScrollListener(TabXYQFragment fragment, LinearLayoutManager manager) {
        this.fragment = fragment;
        this.manager = manager;
        scrollTask = new LoadVisibleRunnable(this);
    }

    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // The list counts as at the end when the visible extent plus the offset reaches the total
        // range. For example, extent 800 plus offset 1200 is at least range 2000.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取第一个可见的view的索引值
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (lastVisibleItem != 0) {
                //刷新当前可见的item
                fragment.adapter.notifyRangeChanged(firstVisibleItem, lastVisibleItem - firstVisibleItem + 1);
                // Removing the task first restarts the 1500 ms wait, so only the last idle state
                // in a burst leads to autoplay.
                recyclerView.removeCallbacks(scrollTask);
                recyclerView.postDelayed(scrollTask, 1500);
            }
        } else {
            XYQArticleAdapterDelegate.stopCurrentArticle();
        }

        if (isSlideToBottom(recyclerView) && !fragment.swipeRefreshLayout.s()) {
            if (lastDy > 0 && fragment.swipeRefreshLayout.q()) {
                fragment.swipeRefreshLayout.h();
            }
        }
        // Reset here so that a later state change without new movement cannot repeat the bottom
        // calls.
        lastDy = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        VideoPlayerHelper.releaseOffscreen(recyclerView, fragment.adapter, fragment.getBaseActivity());
        lastDy = dy;
    }
}
