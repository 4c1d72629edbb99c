package com.prinomex.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

public class RecyclerViewUtil {

    /**
     * A vertical list in the pull layout, pull-up loading on or off.
     */
    public static void initRecycler(Context context, RecyclerView recyclerView, SHSwipeRefreshLayout refreshLayout, boolean loadMoreEnable) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        refreshLayout.setLoadmoreEnable(loadMoreEnable);
    }
}
