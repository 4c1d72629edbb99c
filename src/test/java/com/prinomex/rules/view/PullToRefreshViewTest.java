package com.prinomex.rules.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prinomex.host.HostTestRunner;
import com.prinomex.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The refresh callbacks the list screens set on PullToRefreshView. */
@RunWith(HostTestRunner.class)
public class PullToRefreshViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private PullToRefreshView refreshView;
    private int headerRefreshes;
    private int footerRefreshes;

    /** As inflated from a layout: the scrolling content inside, then the header and footer added. */
    @Before
    public void inflated() throws Exception {
        refreshView = new PullToRefreshView(context);
        refreshView.addView(new View(context));
        Method finish = View.class.getDeclaredMethod("onFinishInflate");
        finish.setAccessible(true);
        finish.invoke(refreshView);
        refreshView.setOnHeaderRefreshListener(view -> headerRefreshes++);
        refreshView.setOnFooterRefreshListener(view -> footerRefreshes++);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pullingDownFarEnoughRefreshesTheHeaderOnce() {
        drag(100, 130);
        assertEquals("a short pull springs back", 0, headerRefreshes);

        drag(100, 1100);
        assertEquals(1, headerRefreshes);
        assertTrue(refreshView.headerIsRefreshing());
        drag(100, 1100);
        refreshView.openRefreshView();
        assertEquals("no second refresh while one runs", 1, headerRefreshes);

        refreshView.onHeaderRefreshComplete();
        assertFalse(refreshView.headerIsRefreshing());
        refreshView.openRefreshView();
        assertEquals(2, headerRefreshes);
        assertEquals(0, footerRefreshes);
    }

    @Test
    public void pullingUpLoadsMoreUnlessTheScreenTurnedTheFooterOff() {
        drag(1100, 100);
        assertEquals(1, footerRefreshes);
        refreshView.footerRefreshing();
        assertEquals("no second load while one runs", 1, footerRefreshes);
        refreshView.onFooterRefreshComplete();

        refreshView.isAllowDisplayFooter(false);
        drag(1100, 100);
        assertEquals(1, footerRefreshes);
        assertEquals(0, headerRefreshes);
    }
}
