/*
 * A seven-column grid with 1 px spacing and the calendar background color that fills its parent's
 * width.
 */
package com.prinomex.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.prinomex.R;

public class CalendarGridView extends GridView {
    private Context context;

    public CalendarGridView(Context context) {
        super(context);
        this.context = context;
        setupGrid();
    }

    private void setupGrid() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setNumColumns(7);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalSpacing(1);
        setHorizontalSpacing(1);
        setBackgroundColor(getResources().getColor(R.color.calendar_background));
                
        // Assumes the context is an Activity. The left padding is half of what integer division by
        // 7 leaves over: a 1080 px wide display gives 154 per column and 1078 used, so the padding
        // is 1.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth() / 7;
        setPadding((display.getWidth() - width * 7) / 2, 0, 0, 0);
    }
}
