/*
 * A HorizontalScrollView that reports each scroll position change to one optional listener,
 * passing itself with the new and old x and y offsets.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class OnScrollListenerHScrollView extends HorizontalScrollView {
    private ScrollViewListener scrollListener = null;

    public OnScrollListenerHScrollView(Context context) {
        super(context);
    }

    public OnScrollListenerHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public OnScrollListenerHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With no listener, changes only go to super. The listener runs before the superclass
        // handling, and each setter call replaces the previous listener.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollViewListener(ScrollViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public static interface ScrollViewListener{
        void onScrollChanged(OnScrollListenerHScrollView view, int x, int y,
                             int oldX, int oldY);
    }
}
