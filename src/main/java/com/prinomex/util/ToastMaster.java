/*
 * Shows a short text message in an inflated toast_view layout, either as a view added straight to
 * the window manager or as a platform Toast. Every public makeText overload funnels into the
 * six-argument version, which turns the duration flag into milliseconds, drops quick repeats of
 * the same text, and calls showToastView. showToastView builds the view and picks a display path
 * from device checks. The window path falls back to a platform Toast when adding fails. The static
 * fields carry state across calls: the last text and time for repeat suppression, the last added
 * view, and the cached window manager.
 */
package com.prinomex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Toast
 */
public final class ToastMaster {

    // last shown time
    private static long lastShowTime;

    // last shown message
    private static SoftReference<String> lastMessage;

    // last view
    private static WeakReference<View> lastView;

    // singleton
    private static WindowManager windowManager;

    /**
     * Builds params for an overlay that spans the screen width and wraps its height, lets touches
     * and focus pass to the window beneath, and keeps the screen on while shown.
     */
    private static WindowManager.LayoutParams createLayoutParams(int gravity) {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        localLayoutParams.alpha = 1.0F;
        localLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localLayoutParams.gravity = gravity;
        localLayoutParams.format = PixelFormat.TRANSLUCENT;
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;

        localLayoutParams.windowAnimations = android.R.style.Animation_Toast;
        return localLayoutParams;
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            // Taken from the application context so the static field does not hold on to an
            // Activity.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        return windowManager;
    }

    private static boolean isSameMessage(final String message) {
        // Matching ignores case, so "Saved" and "saved" count as the same message. A cleared soft
        // reference counts as a new message.
        boolean isSame = lastMessage != null && lastMessage.get() != null && lastMessage.get().equalsIgnoreCase(message);
        if (!isSame) {
            lastMessage = new SoftReference<String>(message);
        }
        return isSame;
    }

    private static void showToastView(Context context, String message, int duration, int style, boolean big, int gravity) throws IOException {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        if (style == 1) {
            view.setBackgroundResource(R.drawable.v2_toast_w_bg);
        }
        TextView textView = view.findViewById(R.id.content);
        if (big) {
            textView.setTextSize(27);
        }
        textView.setText(message);
        // On devices matching either check the view goes through a platform Toast; on all others
        // it is added as its own window.
        if ((MIUIUtils.isMIUI() && MIUIUtils.getMiuiVersion() > 7) || CCXUtil.isMeiZu()) {
            showSystemToast(context, view, duration, gravity);
        } else {
            showWindowToast(context, view, duration, gravity);
        }
    }

    private static void showSystemToast(Context context, View view, int duration, int gravity) {
        Toast toast = new Toast(context);
        // FILL_HORIZONTAL stretches the custom view across the width, like MATCH_PARENT does on
        // the window path.
        toast.setGravity(gravity | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    private static void showWindowToast(final Context context, final View view, int duration, int gravity) {

        try {
            WindowManager windowManager = getWindowManager(context);

            // Keeps one window toast at a time: a previous view still referenced is removed at
            // once before the new one is added.
            if (lastView != null && lastView.get() != null) {
                windowManager.removeViewImmediate(lastView.get());
                lastView = null;
            }

            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            if (view != null) {

                windowManager.addView(view, createLayoutParams(gravity));
                // 显示时间
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Removal after duration milliseconds fails quietly if the view is
                            // already gone, e.g. removed by a newer toast.
                            getWindowManager(context).removeView(view);
                        } catch (Exception e) {
                            // Do nothing
                        }
                    }
                }, duration);

                // The next call uses this to take down a view still on screen; being weak, it lets
                // a removed view be collected.
                lastView = new WeakReference<View>(view);
            }
        } catch (Exception e) {
            try {
                // On any failure, first undoes a partial add, then retries the same view through a
                // platform Toast.
                getWindowManager(context).removeView(view);
            } catch (Exception e1) {
            }

            try {
                showSystemToast(context, view, duration, gravity);
            } catch (Exception innerE) {
            }
        }
    }

    public static void makeText(final Context context, int localResourceId, int duration, int style, boolean big) {
        if (context == null) {
            return;
        }

        makeText(context, context.getApplicationContext().getResources().getString(localResourceId), duration, style, big);
    }

    public static void makeText(final Context context, int localResourceId, int duration, int style) {
        makeText(context, localResourceId, duration, style, false);
    }

    public static void makeText(final Context context, String message, int duration, int style) {
        makeText(context, message, duration, style, false);
    }

    public static void makeText(final Context context, String message, int duration, int style, int gravity) {
        makeText(context, message, duration, style, false, gravity);
    }

    public static void makeText(final Context context, String message, int duration, int style, boolean big) {
        // Defaults gravity to Gravity.CENTER; the shorter overloads above also default big to
        // false.
        makeText(context, message, duration, style, big, Gravity.CENTER);
    }

    public static void makeText(final Context context, String message, int duration, int style, boolean big, int gravity) {
        if (context == null) {
            return;
        }

        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }

            // Only Toast.LENGTH_LONG maps to 3500 ms; every other value, including raw millisecond
            // counts, becomes 2000 ms.
            if (duration == Toast.LENGTH_LONG) {
                duration = 3500;
            } else {
                duration = 2000;
            }

            // Repeated text shows again only once more than duration ms have passed since the last
            // showing. For example, a short message shown at t=10000 is skipped at t=11500 (1500 ≤
            // 2000) and shown at t=12100.
            if (isSameMessage(message)) {
                long now = System.currentTimeMillis();

                // Show
                if (now - lastShowTime > duration) {

                    showToastView(context, message, duration, style, big, gravity);
                    lastShowTime = now;
                }
            } else {
                showToastView(context, message, duration, style, big, gravity);
                lastShowTime = System.currentTimeMillis();
            }
        } catch (Throwable t) {

            // Any Throwable from inflating or from the window manager is printed and swallowed, so
            // callers never see it.
            t.printStackTrace();
        }
    }

    private ToastMaster() {
    }
}
