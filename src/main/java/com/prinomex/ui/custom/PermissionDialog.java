/*
 * Consent dialog built around a confirm listener: confirming runs that listener and dismisses.
 * Cancelling dismisses and exits the app through ExitAppManager. onCreate sets the layout, makes
 * the window the screen width minus 50dp, centres it, then calls setupContent to build the styled
 * notice. The notice holds two clickable links that open the terms and privacy pages in
 * NormalWebBrowserActivity_.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinomex.R;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.NormalWebBrowserActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.Truss;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private Context context;

    /**
     * May be null; the confirm button then follows the cancel path and exits the app.
     */
    private View.OnClickListener confirmListener;

    public PermissionDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.confirmListener = listener;
    }

    /**
     * Must run after setContentView, since it finds the buttons and content view in the dialog's
     * layout.
     */
    private void setupContent() {
        View btnSure = findViewById(R.id.sure);
        View btnCancel = findViewById(R.id.cancel);
        setCanceledOnTouchOutside(false);
        setSupportBackKey(false);

        TextView txtContent = (TextView) findViewById(R.id.content);
        // LinkMovementMethod lets the ClickableSpans below receive taps.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        Truss truss = new Truss();

        truss.pushSpan(new StyleSpan(Typeface.BOLD));
        truss.append(context.getString(R.string.tips_permission_title));
        truss.popSpan();
        // 19 is in dp, because the second argument is true.
        truss.pushSpan(new AbsoluteSizeSpan(19, true));
        truss.append(context.getString(R.string.tips_permission_content));
        truss.append(context.getString(R.string.tips_permission_sum));

        truss.pushSpan(new StyleSpan(Typeface.BOLD));
        // Tapping the usage text opens the app terms URL from SystemSettingManager in the in-app
        // browser.
        truss.pushSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NormalWebBrowserActivity_.intent(context)
                        .title("示例应用使用条款")
                        .url(SystemSettingManager.getAppTerms())
                        .start();
            }
        });
        truss.pushSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.v2_color_16)));
        truss.append(context.getString(R.string.tips_permission_usage));
        truss.popSpan();
        truss.popSpan();
        truss.pushSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.v2_color_2)));
        truss.append("和");
        truss.popSpan();

        truss.pushSpan(new StyleSpan(Typeface.BOLD));
        // Mirrors the terms link but loads the user privacy URL.
        truss.pushSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NormalWebBrowserActivity_.intent(context)
                        .title("示例应用隐私政策")
                        .url(SystemSettingManager.getUserPrivacy())
                        .start();
            }
        });
        truss.pushSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.v2_color_16)));
        truss.append(context.getString(R.string.tips_permission_privacy));
        truss.popSpan();
        truss.popSpan();
        truss.pushSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.v2_color_2)));
        truss.append("》");
        truss.popSpan();
        txtContent.setText(truss.build());
    }


    @Override
    public void onClick(View view) {
        // Only the confirm button with a listener takes the accept path; every other click,
        // including cancel, dismisses and ends the app.
        if (view.getId() == R.id.sure && confirmListener != null) {
            confirmListener.onClick(view);
            dismiss();
        } else {
            dismiss();
            ExitAppManager.normalExit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        Window window = getWindow();
        // Width is the screen width minus 50dp converted to pixels by CCXUtil, leaving a margin;
        // height wraps the content.
        window.setLayout(CCXUtil.getScreenWidth(getContext()) - CCXUtil.dip2px(getContext(), 50), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setupContent();
    }

    /**
     * Returns this for chaining. With supportBackKey false, the back key is swallowed, so together
     * with the outside-tap setting the dialog closes only through its buttons.
     */
    public PermissionDialog setSupportBackKey(final boolean supportBackKey) {
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && !supportBackKey;
            }
        });

        return this;
    }


}
