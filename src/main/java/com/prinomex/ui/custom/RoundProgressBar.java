package com.prinomex.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey ring with the progress share drawn over it clockwise from the top, and the
 * percentage in the middle while showText is on.
 */
public class RoundProgressBar extends View {

    public boolean showText = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2 - stroke / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        float share = max <= 0 ? 0 : Math.max(0, Math.min(progress, max)) / (float) max;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(Color.parseColor("#FE0A5A"));
        canvas.drawArc(oval, -90, share * 360, false, paint);
        if (showText) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size / 4);
            canvas.drawText((int) (share * 100) + "%", cx, cy + size / 12, paint);
        }
    }
}
