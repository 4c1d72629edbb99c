package com.prinomex.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Row whose background fills from the left with the current progress (0 to 100), drawn behind its
 * children.
 */
public class ProgressLayout extends RelativeLayout {

    private final Paint paint = new Paint();
    private int currentProgress;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0x3300A0E9);
    }

    public void setCurrentProgress(int progress) {
        currentProgress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * currentProgress / 100f, getHeight(), paint);
    }
}
