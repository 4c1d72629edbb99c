package com.prinomex.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Speech-bubble background for its children: a rounded box in the bubble colour with a small
 * arrow at the bottom centre.
 */
public class BubbleLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#fe0a5a"));
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float arrow = 6 * density;
        float radius = 6 * density;
        float w = getWidth();
        float h = getHeight();
        box.set(0, 0, w, h - arrow);
        path.reset();
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        path.moveTo(w / 2 - arrow, h - arrow);
        path.lineTo(w / 2, h);
        path.lineTo(w / 2 + arrow, h - arrow);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
