package com.prinomex.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Multi-line text with both edges aligned: every line that is wrapped (not the last line of a
 * paragraph) spreads its characters over the full width.
 */
public class NewJustifyTextView extends TextView {

    public NewJustifyTextView(Context context) {
        super(context);
    }

    public NewJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float y = getPaddingTop() + layout.getLineBaseline(i);
            boolean wrapped = i < layout.getLineCount() - 1 && !line.endsWith("\n");
            String shown = line.replace("\n", "");
            float lineWidth = paint.measureText(shown);
            if (!wrapped || shown.length() < 2 || lineWidth > available) {
                canvas.drawText(shown, getPaddingLeft(), y, paint);
                continue;
            }
            float gap = (available - lineWidth) / (shown.length() - 1);
            float x = getPaddingLeft();
            for (int j = 0; j < shown.length(); j++) {
                String c = String.valueOf(shown.charAt(j));
                canvas.drawText(c, x, y, paint);
                x += paint.measureText(c) + gap;
            }
        }
    }
}
