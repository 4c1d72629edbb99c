package com.prinomex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ripple around the view's centre: a filled disc of the start radius, and a ring that grows from
 * the start radius to the end radius, fading as it goes, then starts again.
 */
public class DrawWaterWave extends View implements Runnable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startRadius, endRadius, strokeWidth, step, delay, color;
    private int radius;
    private boolean running;

    public DrawWaterWave(Context context) {
        super(context);
    }

    public DrawWaterWave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ring grows by step pixels every delay milliseconds, drawn strokeWidth pixels wide.
     */
    public void startByPara(int startRadius, int endRadius, int strokeWidth, int step, int delay, int color) {
        this.startRadius = startRadius;
        this.endRadius = Math.max(endRadius, startRadius + 1);
        this.strokeWidth = strokeWidth;
        this.step = Math.max(step, 1);
        this.delay = delay;
        this.color = color;
        radius = startRadius;
        removeCallbacks(this);
        running = true;
        postDelayed(this, delay);
        invalidate();
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        radius += step;
        if (radius > endRadius) {
            radius = startRadius;
        }
        invalidate();
        postDelayed(this, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(60);
        canvas.drawCircle(cx, cy, startRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAlpha(255 * (endRadius - radius) / (endRadius - startRadius));
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
