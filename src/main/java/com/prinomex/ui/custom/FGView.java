/*
 * An image view that returns false from dispatchTouchEvent, so it never handles touches and its
 * parent passes them on to other views or handles them itself.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class FGView extends ImageView {

  public FGView(Context context) {
    super(context);
  }

  public FGView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FGView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return false;
  }
}
