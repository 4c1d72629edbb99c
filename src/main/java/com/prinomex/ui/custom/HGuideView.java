package com.prinomex.ui.custom;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen guide layer over the activity: it darkens the screen except a hole around the
 * highlighted view (style 0 a rounded rectangle, otherwise a circle). A tap anywhere closes it.
 */
public class HGuideView extends FrameLayout {

    private final Activity activity;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private View highLightView;
    private int highLightStyle;

    private HGuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public static HGuideView builder(Activity activity) {
        return new HGuideView(activity);
    }

    public HGuideView addHighLightGuidView(View view) {
        highLightView = view;
        return this;
    }

    public HGuideView setHighLightStyle(int style) {
        highLightStyle = style;
        return this;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    private void dismiss() {
        if (isShowing()) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(0xB0000000);
        if (highLightView != null) {
            int[] target = new int[2];
            int[] self = new int[2];
            highLightView.getLocationInWindow(target);
            getLocationInWindow(self);
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            hole.set(left, top, left + highLightView.getWidth(), top + highLightView.getHeight());
            if (highLightStyle == 0) {
                float radius = 8 * getResources().getDisplayMetrics().density;
                canvas.drawRoundRect(hole, radius, radius, clearPaint);
            } else {
                canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, clearPaint);
            }
        }
        canvas.restoreToCount(layer);
        super.onDraw(canvas);
    }
}
