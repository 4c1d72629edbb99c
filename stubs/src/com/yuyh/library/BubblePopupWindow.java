// Stand-in for EasyPopup's BubblePopupWindow (not served): a PopupWindow that shows a given view and records when it was closed.
package com.yuyh.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    private long dismissTime;

    public BubblePopupWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(() -> dismissTime = System.currentTimeMillis());
    }

    /** Time of the last close, in milliseconds. */
    public long b() {
        return dismissTime;
    }

    /** The view shown in the bubble. */
    public void d(View view) {
        setContentView(view);
    }

    /** Size in pixels. */
    public void e(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /** Shows the bubble over the anchor's window with the gravity and vertical offset. */
    public void f(View anchor, int gravity, int yOffset) {
        showAtLocation(anchor, gravity, 0, yOffset);
    }
}
