/*
 * Adds an elastic pull effect to a ScrollView by shifting the content of its single child rather
 * than the ScrollView itself. onInterceptTouchEvent records where a touch starts, and onTouchEvent
 * passes each touch to handleTouchMove. That method drags the child with damping while the
 * ScrollView sits at its top or bottom edge. On release, beginRebound picks a step and
 * scrollHandler walks the child's offset back to zero. The isRebounding flag is shared by both
 * paths: a release sets it and a new drag clears it.
 */
package com.prinomex.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带回弹效果的ScrollView
 */
@SuppressLint("HandlerLeak")
public class CustomerScrollView extends ScrollView {

    //计算滚动了多少
    private int scrollOffset = 0;
    //是否处于回弹中
    private boolean isRebounding = false;
    //回弹时的步长
    private int reboundStep = 0;
    //最上方的唯一子view
    private View childView;
    //上一次触摸的Y坐标
    private float lastTouchY;

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built as a field initializer, so it runs on the looper of the thread that constructs the
     * view; each tick reschedules itself every 5 ms, and the loop ends only when the offset
     * reaches zero or a drag clears isRebounding.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (scrollOffset != 0 && isRebounding) {
                // beginRebound sets the step to a tenth of the starting offset, or ±1 when that
                // tenth is 0, so an offset of -250 shrinks by 25 per tick and reaches 0 in ten
                // ticks.
                scrollOffset -= reboundStep;
                //如果越过了0点位置
                if ((reboundStep < 0 && scrollOffset > 0) ||
                        (reboundStep > 0 && scrollOffset < 0)) {
                    // Stops the last step from overshooting: an offset of 15 with a step of 10
                    // goes 15, then 5, then -5, which is clamped to 0.
                    scrollOffset = 0;
                }
                //产生一个scrollTo来模拟移动
                childView.scrollTo(0, scrollOffset);
                //每5毫秒一次
                this.sendEmptyMessageDelayed(0, 5);
            }
        }
    };

    /**
     * 处理回弹
     */
    private void beginRebound() {
        //获得当前的scrollY距离
        scrollOffset = childView.getScrollY();
        //计算回弹时的步长
        reboundStep = scrollOffset / 10 != 0 ? scrollOffset / 10 : Integer.signum(scrollOffset);
        //启动回弹
        scrollHandler.sendEmptyMessage(0);
    }

    /**
     * 处理手势
     */
    private void handleTouchMove(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float currentY = e.getY();
                // Positive when the finger moves up: a last Y of 300 and a current Y of 260 give
                // 40, which the 0.8 damping turns into a 32 px shift of the child.
                int scrollY = (int) (lastTouchY - currentY);
                lastTouchY = currentY;
                //如果在头和尾
                if (isAtScrollEdge()) {
                    //已经滚动的距离
                    int scrolledY = childView.getScrollY();
                    // The range is checked before the move, so one step may carry the child
                    // slightly past ±400 before further drags are ignored.
                    if (scrolledY < 400 && scrolledY > -400) {
                        //使用系统的scrollBy,型变后的距离乘0.8实现慢速移动
                        childView.scrollBy(0, (int) (scrollY * 0.8f));
                        //停止回弹
                        isRebounding = false;
                    }
                }
                break;
            //手势离开后
            case MotionEvent.ACTION_UP:
                //如果已经滚动了，就回弹
                if (childView.getScrollY() != 0) {
                    //启动回弹
                    isRebounding = true;
                    //开始回弹
                    beginRebound();
                }
                break;
        }
    }

    /**
     * 判断是否在边沿
     */
    private boolean isAtScrollEdge() {
        //childview.getMeasuredHeight()是总高度
        //getHeight()是本身的高度
        int maxHeight = childView.getMeasuredHeight() - getHeight();
        // The edge test uses the ScrollView's own scroll position, so the elastic drag runs only
        // at exactly 0 or at the bottom maximum.
        int curScrollY = getScrollY();
        //大与0小于最大，说明已经不在边沿
        return curScrollY == 0 || curScrollY == maxHeight;
    }

    @Override
    protected void onFinishInflate() {
        //绑定第一个子组件
        if (getChildCount() > 0)
            childView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        //这个函数的作用是拦截消息，就是在disPatch之前
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The down position is recorded here because handleTouchMove ignores ACTION_DOWN;
            // without it, the first move delta would use a stale Y.
            lastTouchY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no child to shift, touches get plain ScrollView behaviour.
        if (childView == null) {
            return super.onTouchEvent(e);
        } else {
            handleTouchMove(e);
            return super.onTouchEvent(e);
        }

    }
}
