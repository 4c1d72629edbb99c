/*
 * An EditText whose onKeyDown swallows Enter key-down events so they never reach EditText's own
 * handling, such as inserting a line break. All other keys go to the superclass.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class NoEnterEditText extends EditText {
    public NoEnterEditText(Context context) {
        super(context);
    }

    public NoEnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoEnterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handler = true;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Only key-down is intercepted; the Enter key-up still reaches the superclass.
            return handler;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
