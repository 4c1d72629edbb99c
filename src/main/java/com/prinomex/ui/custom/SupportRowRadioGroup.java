package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose buttons may sit inside row layouts: checking any nested button unchecks the
 * others, as with direct children.
 */
public class SupportRowRadioGroup extends RadioGroup {

    private final CompoundButton.OnCheckedChangeListener nestedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                check(button.getId());
            }
        }
    };

    public SupportRowRadioGroup(Context context) {
        super(context);
    }

    public SupportRowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewGroup) {
                hookNestedButtons((ViewGroup) child);
            }
        }
    }

    private void hookNestedButtons(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) {
                    child.setId(View.generateViewId());
                }
                ((RadioButton) child).setOnCheckedChangeListener(nestedListener);
                if (((RadioButton) child).isChecked()) {
                    check(child.getId());
                }
            } else if (child instanceof ViewGroup) {
                hookNestedButtons((ViewGroup) child);
            }
        }
    }
}
