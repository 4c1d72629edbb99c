/*
 * Glide bitmap transformation that shrinks the source by the sampling factor into a pooled
 * ARGB_8888 bitmap and then blurs it. transform draws the source through a canvas scaled by
 * 1/sampling. It then blurs with RenderScript on API 18 and up, and falls back to FastBlur when
 * RenderScript throws or on older systems. The blurred bitmap is wrapped with the pool passed in
 * or taken from Glide, so Glide can recycle it.
 */
package com.prinomex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class BlurTransformation implements Transformation<Bitmap> {

    /**
     * Defaults used by the shorter constructors: radius 25 and sampling 1, so with no arguments
     * the blurred bitmap keeps the source size.
     */
    private static int defaultRadius = 25;
    private static int defaultSampling = 1;
    private Context appContext;
    private BitmapPool bitmapPool;
    private int radius;
    private int sampling;

    public BlurTransformation(Context context) {
        this(context, Glide.get(context).getBitmapPool(), defaultRadius, defaultSampling);
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool) {
        this(context, bitmapPool, defaultRadius, defaultSampling);
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool, int radius) {
        this(context, bitmapPool, radius, defaultSampling);
    }

    public BlurTransformation(Context context, int radius) {
        this(context, Glide.get(context).getBitmapPool(), radius, defaultSampling);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, Glide.get(context).getBitmapPool(), radius, sampling);
    }

    public BlurTransformation(Context context, BitmapPool bitmapPool, int radius, int sampling) {
        // Only the application context is kept, so the transformation holds no reference to the
        // Activity or view context it was built with.
        this.appContext = context.getApplicationContext();
        this.bitmapPool = bitmapPool;
        this.radius = radius;
        this.sampling = sampling;
    }

    public BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int widthSource = source.getWidth();
        int heightSource = source.getHeight();
        // Integer division, so sampling must not be zero; a 301x200 source with sampling 2 gives a
        // 150x100 bitmap.
        int scaledWidth = widthSource / this.sampling;
        int scaledHeight = heightSource / this.sampling;
        // Integer math on the width gives a 2:3 frame: a width of 101 gives 101/2*3 = 150. The
        // draw below stretches the whole source into widthSource x heightTarget, so a 300x200
        // source is drawn 450 tall and only its top 200 rows fit the bitmap.
        int heightTarget = widthSource / 2 * 3;
        Bitmap bitmap = this.bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling by 1/sampling lets the draw use source-sized rectangles while landing in the
        // smaller bitmap; with sampling 2 a 300-wide rectangle covers 150 pixels.
        canvas.scale(1.0F / (float)this.sampling, 1.0F / (float)this.sampling);
        Paint paint = new Paint();
        // Paint.FILTER_BITMAP_FLAG turns on bitmap filtering while the canvas scales.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, new Rect(0, 0, widthSource, heightSource), new Rect(0, 0, widthSource, heightTarget), paint);

        // From API 18 RSBlur is tried first on bitmap, and an RSRuntimeException falls back to
        // FastBlur; below API 18 only FastBlur runs, and its returned bitmap replaces the local
        // reference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                RSBlur.blur(this.appContext, bitmap, this.radius);
            } catch (RSRuntimeException e) {
                bitmap = FastBlur.blur(bitmap, this.radius, true);
            }
        } else {
            bitmap = FastBlur.blur(bitmap, this.radius, true);
        }
        // outWidth and outHeight are not used; the result size depends only on the source and
        // sampling.
        return BitmapResource.obtain(bitmap, this.bitmapPool);
    }
}
