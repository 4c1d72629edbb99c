/*
 * Draws a dashed line, horizontal or vertical, with gap, dash length, stroke width, colour and
 * orientation taken from the DashView styleable. onMeasure sets the thickness to the stroke width
 * and the length to the available size minus padding, and stores that length. onDraw uses the
 * orientation to pick a direction and repeats one dash segment by translating the canvas.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prinomex.R;

/**
 * 虚线分隔线
 */
public class DashLine extends View {
    /**
     * 虚线间距
     */
    private float dashGap;
    /**
     * 线长度
     */
    private float dashLength;
    /**
     * 颜色
     */
    private int color;


    /**
     * 横向or纵向, 0横向 1纵向
     */
    private int orientation;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 线宽
     */
    private float lineWidth;

    private int contentWidth;
    private int contentHeight;

    public DashLine(Context context) {
        this(context, null);
    }

    public DashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index position within DashView, and the dimension defaults are in
        // pixels.
        TypedArray dashViewStyle = context.obtainStyledAttributes(attrs, R.styleable.DashView);
        dashGap = dashViewStyle.getDimension(1, 100);
        lineWidth = dashViewStyle.getDimension(3, 10);
        dashLength = dashViewStyle.getDimension(4, 100);
        // The default 0xff9e9e9e is an opaque grey.
        color = dashViewStyle.getColor(2, 0xff9e9e9e);
        orientation = dashViewStyle.getInteger(0, 0);

        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        dashViewStyle.recycle();
    }

    public void drawHorizontalLine(Canvas canvas) {
        canvas.save();
        float[] pts = new float[]{0, 0, dashLength, 0};
        // Shifting by half the stroke centres it inside the lineWidth-thick view, so neither half
        // of the stroke falls above the top edge.
        canvas.translate(0, lineWidth / 2);
        // Dashes start at every multiple of dashLength + dashGap up to contentWidth: a width of
        // 450, a length of 100 and a gap of 100 give dashes at 0, 200 and 400, and the last one
        // reaches 500.
        for (float startX = 0; startX <= contentWidth; startX += (dashLength + dashGap)) {
            canvas.drawLines(pts, paint);
            canvas.translate(dashLength + dashGap, 0);
        }
        // restore undoes the half-stroke shift and every translate made in the loop, so later
        // drawing is not offset.
        canvas.restore();
    }

    public void drawVerticalLine(Canvas canvas) {
        canvas.save();
        float[] pts = new float[]{0, 0, 0, dashLength};
        canvas.translate(lineWidth / 2, 0);
        // Steps along Y in the same way as the horizontal case, bounded by contentHeight.
        for (float startY = 0; startY <= contentHeight; startY += (dashLength + dashGap)) {
            canvas.drawLines(pts, paint);
            canvas.translate(0, dashLength + dashGap);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any orientation value other than 1 draws horizontally.
        if (orientation != 1)
            drawHorizontalLine(canvas);
        else
            drawVerticalLine(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        contentHeight = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();
        if (orientation == 0) {
            // The thickness is the stroke width truncated to whole pixels, so 10.6 px becomes 10.
            setMeasuredDimension(contentWidth, (int) lineWidth);
        } else {
            setMeasuredDimension((int) lineWidth, contentHeight);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        // postInvalidate lets a colour change be requested from any thread.
        postInvalidate();
    }
}
