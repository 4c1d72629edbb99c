/*
 * Resizes an Activity's content view to the visible window area whenever a layout pass changes the
 * visible bottom edge, and reports keyboard shown or hidden through a callback. The constructor
 * registers a global layout listener on the first child of the content frame. Each layout pass
 * then calls adjustForKeyboard, which compares the visible bottom with the last one seen, picks a
 * height and requests a new layout. The listener holds the instance, so assistActivity can discard
 * its return value.
 */
package com.prinomex.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 调整软键盘弹出时，布局的显示
 */
public class AndroidBug54971Workaround {

    private View contentView;
    /**
     * Visible bottom at the last adjustment; it starts at 0, so the first layout pass with a
     * nonzero bottom adjusts.
     */
    private int lastVisibleBottom;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * Call this on an Activity
     */
    public static void assistActivity(Activity activity, KeyboardStatus keyboardStatus) {
        new AndroidBug54971Workaround(activity, keyboardStatus);
    }

    public KeyboardStatus keyboardStatus;

    public interface KeyboardStatus {
        void keyboard(boolean show);
    }

    private AndroidBug54971Workaround(Activity activity, KeyboardStatus keyboardStatus) {
        this.keyboardStatus = keyboardStatus;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
        // The cast assumes the child sits directly in the content FrameLayout; otherwise it
        // throws.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleBottom() {
        Rect rectangle = new Rect();
        contentView.getWindowVisibleDisplayFrame(rectangle);
        // Only the bottom edge is used: the gap between it and the root view height is treated as
        // keyboard.
        return rectangle.bottom;
    }

    private void adjustForKeyboard() {
        //获得可见区域最底下(bottom)和整个屏幕高度
        int visibleBottom = getVisibleBottom();
        //底部有变化时才调整
        if (visibleBottom != lastVisibleBottom) {
            //RootView(打开软键盘的时候其实也是一个dialog，所以也被调整，RootView就能获取整个区域的大小)高度
            int screenHeight = contentView.getRootView().getHeight();
            //得到被键盘占据的区域大小
            int keyboardHeight = screenHeight - visibleBottom;

            // 这样的判断会不严谨,因为虚拟按键类型的手机无法准确获取高度
            //虚拟键盘，状态栏，导航栏，软键盘高度
            if (keyboardHeight > screenHeight / 4) {
                // Example: root 1920 and visible bottom 1000 give keyboardHeight 920, which is
                // above 480, so the height is 1000, the visible bottom. A bottom of 1800 gives
                // 120, below a quarter, and counts as hidden.
                int height;
                height = screenHeight - keyboardHeight;
                if (null != keyboardStatus) {
                    keyboardStatus.keyboard(true);
                }

                //高度 调整为被显示区域高度
                contentLayoutParams.height = height;
            } else {
                //键盘未弹出
                if (null != keyboardStatus) {
                    keyboardStatus.keyboard(false);
                }
                //直接填充屏幕
                contentLayoutParams.height = screenHeight;
            }
            // The new height applies only after layout. Storing the bottom stops the pass this
            // triggers from adjusting again.
            contentView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }
}
