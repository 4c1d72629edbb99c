// Stand-in for RichPath's RichPathView (not served): an ImageView holding named paths drawn with their rotation. It reads no vector drawable, so a name gets an empty path on first lookup.
package com.richpath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;

public class RichPathView extends ImageView {
    private final Map<String, RichPath> paths = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RichPathView(Context context) {
        super(context);
    }

    public RichPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The path with this name. */
    public RichPath a(String name) {
        RichPath path = paths.get(name);
        if (path == null) {
            path = new RichPath(name);
            path.owner = this;
            paths.put(name, path);
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = new RectF();
        for (RichPath path : paths.values()) {
            path.computeBounds(bounds, true);
            canvas.save();
            canvas.rotate(path.getRotation(), bounds.centerX(), bounds.centerY());
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }
}
