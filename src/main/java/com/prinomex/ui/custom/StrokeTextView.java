package com.prinomex.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prinomex.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

	/** Whether to draw the stroke */
	private boolean strokeEnabled = true;

	/**
	 * getPaint() returns the paint TextView draws with, so changes here affect super.onDraw.
	 */
	TextPaint paint = getPaint();

	/** Fill color of the text */
	int fillColor;
	/** Stroke color of the text */
	int strokeColor;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param s
	 *            stroke color
	 * @param f
	 *            fill color
	 */
	public StrokeTextView(Context context, int s, int f) {
		super(context);
		fillColor = f;
		strokeColor = s;
	}

	// Sets TextView's private mCurTextColor via reflection, then the paint color
	private void setTextColorUseReflection(int color) {
		Field textColorField;
		try {
			// mCurTextColor is a private TextView field; if it is missing only a stack trace is
			// printed and the paint color is still set.
			textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			textColorField.set(this, color);
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Draws twice: first the thick stroke in strokeColor, then the fill color over it with
		// zero stroke width.
		if (strokeEnabled) {
			setTextColorUseReflection(strokeColor);
			paint.setStrokeWidth(4); // Set stroke width
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setFakeBoldText(false);
			super.onDraw(canvas);

			setTextColorUseReflection(fillColor);
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setFakeBoldText(false);
			paint.setShadowLayer(0, 0, 0, 0); // Clear shadow
		}
		super.onDraw(canvas);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Get custom attributes
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.StrokeTextView);
		// Defaults are 0xFFFFFFFF, an opaque white, so an unset attribute still draws the text.
		fillColor = a.getColor(0, 0xFFFFFFFF);
		strokeColor = a.getColor(1, 0xFFFFFFFF);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr,
			int s, int f) {
		super(context, attrs, defStyleAttr);
		fillColor = f;
		strokeColor = s;
	}

}
