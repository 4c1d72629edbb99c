package com.prinomex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-stop bar: the round handle must be dragged to the right end to call onDone; let go
 * earlier and it springs back.
 */
public class SlideView extends View {

    public interface SlideListener {
        void onDone();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private SlideListener slideListener;
    private float offset;
    private float downX;
    private boolean dragging;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    private float getMaxOffset() {
        return Math.max(getWidth() - getHeight(), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float radius = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(0x66000000);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 3);
        canvas.drawText("滑动关闭闹钟 >>", (getWidth() + h) / 2, radius + h / 9, paint);
        canvas.drawCircle(offset + radius, radius, radius * 0.85f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle starts a slide.
                dragging = event.getX() >= offset && event.getX() <= offset + getHeight();
                downX = event.getX() - offset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    offset = Math.max(0, Math.min(event.getX() - downX, getMaxOffset()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean done = dragging && offset >= getMaxOffset() && getMaxOffset() > 0;
                dragging = false;
                offset = 0;
                invalidate();
                if (done && event.getAction() == MotionEvent.ACTION_UP && slideListener != null) {
                    slideListener.onDone();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
