package com.prinomex.widget;

import android.content.Context;

/**
 * Waiting dialog while an urgent tracking request runs; it stays until the screen dismisses it.
 */
public class CustomTrackDialog extends CustomProgressBar {

    public CustomTrackDialog(Context context) {
        super(context);
        setTextNotShow("正在发起紧急追踪，请稍候...");
        setCancelable(false);
    }
}
