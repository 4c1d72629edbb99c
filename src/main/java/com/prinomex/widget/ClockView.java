package com.prinomex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small analog clock face showing a fixed "HH:mm" time, as given by setTime.
 */
public class ClockView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hour, minute;

    public ClockView(Context context) {
        super(context);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text that is not "HH:mm" leaves the hands where they were.
     */
    public void setTime(String time) {
        try {
            String[] parts = time.split(":");
            hour = Integer.parseInt(parts[0].trim());
            minute = Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        if (radius <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(radius / 12);
        canvas.drawCircle(cx, cy, radius, paint);
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * i / 6;
            canvas.drawLine(cx + (float) Math.sin(a) * radius * 0.8f, cy - (float) Math.cos(a) * radius * 0.8f,
                    cx + (float) Math.sin(a) * radius * 0.9f, cy - (float) Math.cos(a) * radius * 0.9f, paint);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The hour hand also moves on with the minutes: 7:30 points half-way between 7 and 8.
        drawHand(canvas, cx, cy, radius * 0.5f, Math.PI * ((hour % 12) + minute / 60.0) / 6, radius / 8);
        drawHand(canvas, cx, cy, radius * 0.75f, Math.PI * minute / 30, radius / 12);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float length, double angle, float width) {
        paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * length, cy - (float) Math.cos(angle) * length, paint);
    }
}
