/*
 * A LinearLayout that centers one ImageView loaded from the android:src attribute and mimics a
 * button press by shifting that image down. On ACTION_DOWN it records its own bounds in parent
 * coordinates and, if enabled, raises top padding and lowers bottom padding by downDistance.
 * ACTION_UP clicks only when the release point is still inside those bounds, and both UP and
 * CANCEL restore the padding captured at construction.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CCXImageButton extends LinearLayout {
    private int srcResId;
    private int downDistance;
    private int basePaddingTop;
    private int basePaddingBottom;
    private Rect pressedBounds;

    public CCXImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        
        final String namespace = "http://schemas.android.com/apk/res/android";
        // Reads the resource id from the android namespace; it is 0 when the attribute is missing,
        // and the image is then left empty.
        srcResId = attrs.getAttributeResourceValue(namespace, "src", 0);
        
        initDimensions(context);
        addImageView(context);
    }
	
	private void addImageView(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(context);
        if (srcResId != 0) {
        	imageView.setImageResource(srcResId);
        }
        addView(imageView, params);
	}

	private void initDimensions(Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The default press shift is 2 dp, which is 6 px at density 3.0.
		downDistance = (int) (2 * metrics.density);
		basePaddingTop = getPaddingTop();
		basePaddingBottom = getPaddingBottom();
    }

	private boolean isOutside(MotionEvent evt) {
        // Event coordinates are local, so adding getLeft/getTop moves them into the parent space
        // that pressedBounds uses.
        return !pressedBounds.contains(this.getLeft() + ((int) evt.getX()), this.getTop() + ((int) evt.getY()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		switch (evt.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressedBounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
				if (isEnabled()) {
					setPressed(true);
					setPadding(getPaddingLeft(), basePaddingTop + downDistance, getPaddingRight(), basePaddingBottom - downDistance);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isEnabled() && !isOutside(evt)) {
					performClick();
				}
				// falls through to restore the released state
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				setPadding(getPaddingLeft(), basePaddingTop, getPaddingRight(), basePaddingBottom);
				break;
			default:
				break;
		}
		// Always consuming the event keeps the MOVE, UP and CANCEL events for this gesture coming
		// here.
		return true;
	}
	
	public void setDownDistance(int dp) {
		final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// Takes effect on the next press; 5 dp at density 2.0 gives 10 px.
		this.downDistance = (int) (dp * metrics.density);
	}
}
