package com.prinomex.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line label whose characters are spread evenly over the whole width, so labels of different
 * lengths line up at both ends. Text too wide for one line is drawn as a plain TextView.
 */
public class JustifyTextView extends TextView {

    private String mText = "";

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        mText = text == null ? "" : text;
        setText(mText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float textWidth = paint.measureText(mText);
        if (mText.length() < 2 || textWidth > available) {
            super.onDraw(canvas);
            return;
        }
        float gap = (available - textWidth) / (mText.length() - 1);
        float x = getPaddingLeft();
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        for (int i = 0; i < mText.length(); i++) {
            String c = String.valueOf(mText.charAt(i));
            canvas.drawText(c, x, y, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
