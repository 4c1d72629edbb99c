// Stand-in for EasyPopup's obfuscated base popup class (not served): wraps a PopupWindow holding a content view.
package com.yuyh.library;

import android.view.View;
import android.widget.PopupWindow;

public class a {
    protected View contentView;
    protected PopupWindow popupWindow;

    /** Closes the popup. */
    public void y() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** Whether the popup is showing. */
    public boolean H() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Whether the popup is showing. */
    public boolean a0() {
        return H();
    }

    /** Finds a view in the content. */
    public View z(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /** Shows the popup below the anchor. */
    public void V(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    /** Shows the popup below the anchor, shifted by the offsets. */
    public void W(View anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }
}
