package com.prinomex.util;

import android.graphics.Bitmap;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Stack blur, done by glide-transformations' FastBlur.
 */
public class FastBlurUtil {

    public static Bitmap blur(int radius, Bitmap bitmap, boolean canReuseInBitmap) {
        return FastBlur.blur(bitmap, radius, canReuseInBitmap);
    }
}
