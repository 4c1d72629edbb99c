package com.prinomex.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * The deepest visible view of the screen under the raw screen point, or null.
     */
    public static View getViewAtActivity(int x, int y, Activity activity) {
        return findView(activity.getWindow().getDecorView(), x, y);
    }

    private static View findView(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        if (!rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findView(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view;
    }
}
