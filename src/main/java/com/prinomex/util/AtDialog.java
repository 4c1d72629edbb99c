/*
 * A dialog with three actions on one user (go to the user, mention, report). Each passes the
 * clicked button to a caller's listener and then closes the dialog. The constructor only stores
 * values. The views exist once onCreate inflates the layout, and then bindViews fills in the name,
 * copies the tag onto every button and applies the visibility flags.
 */
package com.prinomex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinomex.R;

public class AtDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener goToUserListener, atListener, reportListener;
    private boolean hideUserButtons;
    /**
     * Copied onto each button, so a listener can read it back from the clicked view with getTag.
     */
    private Object tag;
    private String userName;
    private boolean hideReport = false;

    public AtDialog(Context context,
                    View.OnClickListener goToUserListener,
                    View.OnClickListener atListener,
                    View.OnClickListener reportListener,
                    Object tag,
                    String userName,
                    boolean hideReport,
                    boolean hideUserButtons) {
        super(context, R.style.dialog);
        this.tag = tag;
        this.userName = userName;
        this.hideReport = hideReport;
        this.goToUserListener = goToUserListener;
        this.atListener = atListener;
        this.reportListener = reportListener;
        this.hideUserButtons = hideUserButtons;
    }

    /**
     * With this constructor every listener stays null, so each button only dismisses the dialog.
     */
    public AtDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must run after setContentView; before the layout exists, findViewById finds none of these
     * views.
     */
    private void bindViews() {
        ImageButton goToUser = findViewById(R.id.goToUser);
        ImageButton at = findViewById(R.id.at);
        ImageButton report = findViewById(R.id.report);
        TextView name = findViewById(R.id.name);
        name.setText(userName);
        goToUser.setTag(tag);
        at.setTag(tag);
        report.setTag(tag);

        goToUser.setOnClickListener(this);
        at.setOnClickListener(this);
        report.setOnClickListener(this);
        if (this.hideUserButtons) {
            goToUser.setVisibility(View.GONE);
            at.setVisibility(View.GONE);
        }
        // Report visibility is always set. The user buttons are only ever hidden and otherwise
        // keep their layout default.
        report.setVisibility(this.hideReport ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goToUser && goToUserListener != null) {
            goToUserListener.onClick(v);
        } else if (id == R.id.at && atListener != null) {
            atListener.onClick(v);
        } else if (id == R.id.report && reportListener != null) {
            reportListener.onClick(v);
        }
        // Dismisses on every click, even when the matching listener is null.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_at);
        bindViews();
    }

    /**
     * Replaces any earlier key listener. Returning true consumes Back, so passing false keeps the
     * dialog open on Back; other keys are not consumed.
     */
    public void setSupportBackKey(boolean supportBackKey) {
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    //不支持返回键时拦截back按钮
                    return !supportBackKey;
                } else {
                    //其他键默认执行
                    return false;
                }
            }
        });
    }
}
