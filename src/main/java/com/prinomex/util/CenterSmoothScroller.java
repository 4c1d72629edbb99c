package com.prinomex.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterSmoothScroller extends LinearSmoothScroller {

    public CenterSmoothScroller(Context context) {
        super(context);
    }

    /**
     * Distance needed to put the item's center on the list's center, ignoring snapPreference. For
     * example, box 0..1000 and view 100..300 give 500 - 200 = 300.
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        /**
         * viewStart：列表条目 Item 的左边界，相对于列表 RecyclerView 的左边界
         * viewEnd：列表条目 Item 的右边界，相对于列表 RecyclerView 的左边界
         * boxStart：列表 RecyclerView 的左边界
         * boxEnd：列表 RecyclerView 的右边界
         */
        return (boxStart+(boxEnd-boxStart)/2)-(viewStart+(viewEnd-viewStart)/2);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 返回滚动每像素需要的时间（每英寸 30 毫秒）
        return 30f / displayMetrics.densityDpi;
    }
}
