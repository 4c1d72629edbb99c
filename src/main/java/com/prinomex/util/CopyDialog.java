/*
 * Small dialog with copy and report buttons that both carry the same caller-supplied tag. A click
 * goes to the matching listener, which can read the tag from the clicked view, and every click
 * dismisses the dialog. The report button can be hidden. Views are built in onCreate from the
 * stored fields, so every setting comes through the constructor.
 */
package com.prinomex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.prinomex.R;

public class CopyDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener copyListener;
    private View.OnClickListener reportListener;
    private boolean hideReport;
    /**
     * Set on both buttons so a shared listener can read it back with v.getTag().
     */
    private Object tag;

    /**
     * Leaves the fields at their defaults: no listeners, no tag, report shown.
     */
    public CopyDialog(Context context, int theme) {
        super(context, theme);
    }

    public CopyDialog(Context context, View.OnClickListener copyListener, View.OnClickListener reportListener, Object tag, boolean hideReport) {
        super(context, R.style.dialog);
        this.tag = tag;
        this.hideReport = hideReport;
        this.reportListener = reportListener;
        this.copyListener = copyListener;
    }

    private void initViews() {
        ImageButton copyBtn = (ImageButton) findViewById(R.id.copy);
        ImageButton reportBtn = (ImageButton) findViewById(R.id.report);
        copyBtn.setTag(tag);
        reportBtn.setTag(tag);
        // GONE also frees the space the report button would take in the layout.
        if (hideReport) {
            reportBtn.setVisibility(View.GONE);
        }
        copyBtn.setOnClickListener(this);
        reportBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copy);
        initViews();
    }

    /**
     * With no copy listener, a copy click falls through to the report check, which fails, so only
     * dismiss runs.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.copy && this.copyListener != null) {
            this.copyListener.onClick(v);
        } else if (viewId == R.id.report) {
            if( this.reportListener != null ) {
                this.reportListener.onClick(v);
            }
        }
        dismiss();
    }

    /**
     * When supportBackKey is false, back key events, down and up, are consumed, so back cannot
     * close the dialog. Unlike CCXDialog's version this returns nothing, so it cannot be chained.
     */
    public void setSupportBackKey(final boolean supportBackKey) {
        setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return event.getKeyCode()==KeyEvent.KEYCODE_BACK&&!supportBackKey;
            }
        });
    }
}
