/*
 * Animates a sweeping colour band across a TextView's text by moving a horizontal LinearGradient
 * shader. onSizeChanged builds the shader and its matrix once a width is known. After that, onDraw
 * shifts the matrix by a seventh of the width each frame and redraws every 100 ms, optionally
 * stopping after maxCount passes. reset and setMaxCount restart the pass count.
 */
package com.prinomex.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CustomsTextView extends TextView {
    private Matrix gradientMatrix;
    private LinearGradient gradient;
    //渐变动画的宽度
    private int viewWidth = 0;
    private TextPaint textPaint;
    private int translateX = 0;
    private int maxCount = -1;         //最大循环次数，<=0 时不限次数
    //shader的基本颜色
    private int baseColor = Color.parseColor("#f2dd8b");
    private int loopCount = 0;         //已循环的次数

    public CustomsTextView(Context context) {
        this(context, null);
    }


    public CustomsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradientMatrix != null) {
            // With a width of 700, each frame moves the shader 100 px; once it passes 1400 it
            // wraps to -700, so one pass spans three widths.
            translateX += viewWidth / 7;
            if (translateX > 2 * viewWidth) {
                if (maxCount <= 0) {
                    translateX = -viewWidth;
                } else {                           //超过最大循环次数 停止  当前的translateX不变 不再绘制
                    ++loopCount;
                    if (loopCount >= maxCount) {
                        // Returning before postInvalidateDelayed ends the redraw loop, so nothing
                        // more is drawn until reset or another invalidation.
                        return;
                    }
                    translateX = -viewWidth;
                }
            }
            gradientMatrix.setTranslate(translateX, 0);
            gradient.setLocalMatrix(gradientMatrix);
            postInvalidateDelayed(100);
        }
    }

    //大小变化
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs only the first time a nonzero width is seen; later size changes keep the gradient
        // built for the original width.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            if (viewWidth > 0) {
                textPaint = getPaint();
                // With CLAMP, pixels outside the translated span take the end colour, baseColor,
                // so only the band in between appears to move.
                gradient = new LinearGradient(0, 0, viewWidth, 0, new int[]{baseColor, 0xFF00FF00, 0xFF00FFFF, 0xFFFFFFFF, baseColor}, null, Shader.TileMode.CLAMP);
                textPaint.setShader(gradient);
                gradientMatrix = new Matrix();
            }
        }
    }

    public void reset() {
        loopCount = 0;
        // Puts the next onDraw one step to the right of -viewWidth, so the band re-enters from the
        // left.
        translateX = -viewWidth;
        this.postInvalidate();
    }

    public void setBaseColor(int baseColor) {
        // The stored colour is read only when onSizeChanged builds the gradient.
        this.baseColor = baseColor;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        loopCount = 0;
    }
}
