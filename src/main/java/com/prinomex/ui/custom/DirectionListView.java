/*
 * Reports the vertical drag direction of a list to a listener while leaving normal list scrolling
 * in place.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DirectionListView extends ListView {

  private float lastY = 0;
  private int touchSlop;
  private OnScrollDirectionListener scrollListener;
        
  public DirectionListView(Context context) {
    this(context, null);
  }
      
  public DirectionListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
	      
  public DirectionListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
          lastY = ev.getY();
          break;
      case MotionEvent.ACTION_MOVE:
          // The move is measured from the previous event, not the touch-down point: with a slop of
          // 8 px, a move from y 100 to 110 (+10) reports onScrollDown. A listener must be set
          // before touches arrive.
          if (Math.abs(ev.getY() - lastY) > touchSlop) {
            if (ev.getY() - lastY >= 0) {
              scrollListener.onScrollDown();
            } else {
              scrollListener.onScrollUp();
            }
          }
          // Updated on every move, even below the slop, so a slow drag whose steps each stay
          // within the slop reports nothing.
          lastY = ev.getY();
          break;
    }
    return super.onTouchEvent(ev);
  }

  public void setOnScrollDirectionListener(OnScrollDirectionListener listener) {
    scrollListener = listener;
  }

  public interface OnScrollDirectionListener {
    void onScrollUp();
    void onScrollDown();
  }
}
