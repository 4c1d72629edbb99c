package com.prinomex.widget.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Locale;

/**
 * Pie of the entities' values: each slice takes its value's share of the total, starting at 12
 * o'clock and going clockwise, with the percentage written on slices of 5% or more.
 */
public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<TitleValueColorEntity> data;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<TitleValueColorEntity> data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.isEmpty()) {
            return;
        }
        float total = 0;
        for (TitleValueColorEntity entity : data) {
            total += Math.max(entity.getValue(), 0);
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 7);
        float start = -90;
        for (TitleValueColorEntity entity : data) {
            float share = Math.max(entity.getValue(), 0) / total;
            float sweep = share * 360;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(entity.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            if (share >= 0.05f) {
                double middle = Math.toRadians(start + sweep / 2);
                paint.setColor(Color.WHITE);
                canvas.drawText(String.format(Locale.CHINA, "%.0f%%", share * 100),
                        cx + (float) Math.cos(middle) * radius * 0.62f,
                        cy + (float) Math.sin(middle) * radius * 0.62f + paint.getTextSize() / 3, paint);
            }
            start += sweep;
        }
    }
}
