// Stand-in for SuperTagGroup's SuperTagView (not served): a TextView drawn from a tag style, with normal, selected and disabled colors.
package com.jacksen.taggroup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SuperTagView extends TextView implements a {
    private String tag;

    public SuperTagView(Context context) {
        super(context);
    }

    public SuperTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void apply(b style) {
        tag = style.tag;
        setText(style.text);
        setGravity(Gravity.CENTER);
        setPadding(style.padding, style.padding / 2, style.padding, style.padding / 2);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(style, style.disabledBackground, style.border));
        background.addState(new int[]{android.R.attr.state_selected}, shape(style, style.selectedBackground, style.selectedBorder));
        background.addState(new int[0], shape(style, style.background, style.border));
        setBackground(background);
        setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}},
                new int[]{style.disabledTextColor, style.selectedTextColor, style.textColor}));
    }

    private static GradientDrawable shape(b style, int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(style.radius);
        drawable.setStroke((int) style.borderWidth, stroke);
        return drawable;
    }

    public a getITag() {
        return this;
    }

    @Override
    public String z() {
        return tag;
    }
}
