package com.prinomex.widget.heart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * Hearts float up from the bottom centre along a random S-curve, fading out, and are removed when
 * they reach the top.
 */
public class RxHeartLayout extends FrameLayout {

    private final Random random = new Random();

    public RxHeartLayout(Context context) {
        super(context);
    }

    public RxHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        final HeartView heart = new HeartView(getContext(), color);
        addView(heart, new LayoutParams(size, size));
        final float startX = (getWidth() - size) / 2f;
        final float startY = getHeight() - size;
        final float swing = (random.nextFloat() - 0.5f) * getWidth() * 0.6f;
        heart.setTranslationX(startX);
        heart.setTranslationY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2500 + random.nextInt(1000));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                heart.setTranslationX(startX + swing * (float) Math.sin(t * Math.PI * 2));
                heart.setTranslationY(startY * (1 - t));
                heart.setAlpha(1 - t);
                heart.setScaleX(0.6f + 0.4f * Math.min(t * 4, 1));
                heart.setScaleY(heart.getScaleX());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }

    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            path.moveTo(w / 2, h * 0.3f);
            path.cubicTo(w * 0.15f, -h * 0.1f, -w * 0.25f, h * 0.45f, w / 2, h * 0.95f);
            path.cubicTo(w * 1.25f, h * 0.45f, w * 0.85f, -h * 0.1f, w / 2, h * 0.3f);
            canvas.drawPath(path, paint);
        }
    }
}
