// Stand-in for EasyPopup (not served): a builder for a PopupWindow showing an inflated layout.
package com.yuyh.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup extends a {
    private Context context;
    private int layoutId;
    private int animationStyle = -1;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutside;

    /** A new popup builder. */
    public static EasyPopup Z() {
        return new EasyPopup();
    }

    /** The layout to show. */
    public EasyPopup P(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        return this;
    }

    /** Animation style. */
    public EasyPopup O(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /** Whether a touch outside closes the popup. */
    public EasyPopup R(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    /** Options whose meaning the callers do not show; they have no effect here. */
    public EasyPopup S(boolean enable) {
        return this;
    }

    public EasyPopup T(boolean enable) {
        return this;
    }

    /** Width in pixels. */
    public EasyPopup U(int width) {
        this.width = width;
        return this;
    }

    /** Builds the popup. */
    public EasyPopup p() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setFocusable(focusAndOutside);
        popupWindow.setOutsideTouchable(focusAndOutside);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }
}
