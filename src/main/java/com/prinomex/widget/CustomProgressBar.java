package com.prinomex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinomex.R;

/**
 * The screens' loading dialog: a spinner with a line of text. setText also shows the dialog,
 * setTextNotShow only changes the text; the text goes back to the default when it is dismissed.
 */
public class CustomProgressBar extends android.app.Dialog {

    private static final String DEFAULT_TEXT = "加载中...";

    private TextView textView;

    public CustomProgressBar(Context context) {
        super(context, R.style.dialog);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        textView.setText(DEFAULT_TEXT);
        layout.addView(textView);
        setContentView(layout);
    }

    public void setText(String text) {
        textView.setText(text);
        if (!isShowing()) {
            show();
        }
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    public void setTextNotShow(String text) {
        textView.setText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        textView.setText(DEFAULT_TEXT);
    }
}
