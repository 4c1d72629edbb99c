package com.prinomex.widget.bubble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.collection.LruCache;

/**
 * Cuts a picture into a chat-bubble shape: a rounded box with a small arrow near the top, on the
 * left for direction 0 (received) and on the right otherwise (sent). Results are kept per url.
 */
public class BubbleProcessor {

    private static final LruCache<String, Bitmap> cache = new LruCache<>(20);

    private final int direction;

    public BubbleProcessor(int direction) {
        this.direction = direction;
    }

    /**
     * bubbleStyle 0 means no bubble: the source comes back unchanged.
     */
    public Bitmap makeBubbleBitmap(Bitmap source, int bubbleStyle, String url) {
        if (source == null || bubbleStyle == 0) {
            return source;
        }
        String key = url + "#" + direction + "#" + bubbleStyle;
        Bitmap cached = TextUtils.isEmpty(url) ? null : cache.get(key);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        float arrow = Math.max(Math.min(w, h) / 12f, 4);
        float radius = arrow;
        boolean left = direction == 0;

        Path path = new Path();
        RectF box = new RectF(left ? arrow : 0, 0, left ? w : w - arrow, h);
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        float tipX = left ? 0 : w;
        float baseX = left ? arrow : w - arrow;
        path.moveTo(baseX, arrow * 1.5f);
        path.lineTo(tipX, arrow * 2.5f);
        path.lineTo(baseX, arrow * 3.5f);
        path.close();

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, new Rect(0, 0, w, h), new Rect(0, 0, w, h), paint);
        if (!TextUtils.isEmpty(url)) {
            cache.put(key, result);
        }
        return result;
    }
}
