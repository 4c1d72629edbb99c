package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prinomex.ccxinterface.OnSizeChangedCallback;

/**
 * Root layout that reports each change of its size, for example when the soft keyboard opens.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    private OnSizeChangedCallback sizeChangedCallback;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedCallback(OnSizeChangedCallback callback) {
        sizeChangedCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedCallback != null) {
            sizeChangedCallback.onSizeChanged();
        }
    }
}
