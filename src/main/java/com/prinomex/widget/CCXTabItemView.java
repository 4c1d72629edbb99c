package com.prinomex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Text-only bottom tab: the label turns the checked colour and bold when selected, and a red dot
 * marks news on the tab. scale enlarges the label and must be set before initialize.
 */
public class CCXTabItemView extends BaseTabItem {

    public float scale = 1.0f;

    private TextView titleView;
    private View dotView;
    private int defaultColor = Color.GRAY;
    private int checkedColor = Color.RED;
    private boolean checked;

    public CCXTabItemView(Context context) {
        super(context);
    }

    public void initialize(String text) {
        titleView = new TextView(getContext());
        titleView.setText(text);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * scale);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        dotView = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        dotView.setBackground(dot);
        dotView.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.topMargin = dotSize;
        dotParams.leftMargin = (int) (titleView.getPaint().measureText(text) / 2) + dotSize;
        addView(dotView, dotParams);
        setChecked(checked);
    }

    public void setTextDefaultColor(int color) {
        defaultColor = color;
        setChecked(checked);
    }

    public void setTextCheckedColor(int color) {
        checkedColor = color;
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (titleView != null) {
            titleView.setTextColor(checked ? checkedColor : defaultColor);
            titleView.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        if (dotView != null) {
            dotView.setVisibility(hasMessage ? VISIBLE : GONE);
        }
    }
}
