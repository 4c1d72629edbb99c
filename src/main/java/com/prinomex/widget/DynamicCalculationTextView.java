package com.prinomex.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line text that shrinks its text size until the text fits the width. It never grows
 * beyond the size from the layout, or beyond the cap set with setMaxSize (pixels).
 */
public class DynamicCalculationTextView extends TextView {

    private float maxSize;
    private float minSize;

    public DynamicCalculationTextView(Context context) {
        super(context);
        init();
    }

    public DynamicCalculationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maxSize = getTextSize();
        minSize = 8 * getResources().getDisplayMetrics().scaledDensity;
        setMaxLines(1);
    }

    public void setMaxSize(float maxSize) {
        this.maxSize = maxSize;
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Runs from the TextView constructor too, before maxSize is known.
        if (available <= 0 || maxSize <= 0) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
