/*
 * Builds a horizontal-default LinearLayout that holds a single TextView with the Target's name and
 * keeps the Target for later retrieval.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.dao.Target;

public class TargetInfoView extends LinearLayout {
    private Context context;
    private Target target;

    public TargetInfoView(Context context, Target target) {
        super(context);
        this.context = context;
        this.target = target;
        initView();
    }

    /**
     * The text is set once at construction, so later changes to the Target do not update it.
     */
    private void initView() {
        TextView textView = new TextView(context);
        textView.setText(target.getName());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(textView, layoutParams);


    }

    public Target getTarget() {
        return target;
    }
}
