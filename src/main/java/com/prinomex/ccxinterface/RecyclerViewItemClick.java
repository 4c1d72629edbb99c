package com.prinomex.ccxinterface;

import android.view.View;

/**
 * Receives the clicked item view of a RecyclerView.
 */
public interface RecyclerViewItemClick {
    /**
     * recyclerview每个item的点击事件
     *
     * @param view item view
     */
    void onItemClick(View view);
}
