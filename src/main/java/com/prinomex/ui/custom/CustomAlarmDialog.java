/*
 * Dialog for choosing how an alarm repeats, with two tabs: a weekday list backed by
 * WeekSelectedAdapter and a date calendar driven by SelectDayUtils. onCreate inflates the layout,
 * wires the views and opens on the weekday tab. Callers then push data with setData or setDay and
 * read the choice back through isWeek and getDay. The yes and cancel buttons go through onClick to
 * the caller's listeners before the dialog closes.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.alarm.Alarm;
import com.prinomex.ui.adapter.WeekSelectedAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.SelectDayUtils;
import com.prinomex.util.UserUtil;

import java.util.List;

public class CustomAlarmDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for inflation and image scaling, while the adapter and day picker are built from
     * getContext(), which may be a themed wrapper of it.
     */
    private Context context;

    private View rootView;
    private View.OnClickListener yesListener;
    private View.OnClickListener cancelListener;

    private ListView weekList;
    private View calendarView;
    private TextView repeatTab;
    private TextView bydayTab;

    private WeekSelectedAdapter weekAdapter;
    private SelectDayUtils dayPicker;

    /**
     * True while the weekday list is shown; set only by clickTitle.
     */
    private boolean weekMode;

    /**
     * Only this constructor sets the listeners. onCreate inflates with the stored
     * context, so it must not be null.
     */
    public CustomAlarmDialog(Context context, View.OnClickListener yesListener,
                             View.OnClickListener cancelListener) {
        super(context, R.style.dialog);

        this.context = context;
        this.yesListener = yesListener;
        this.cancelListener = cancelListener;
    }

    /**
     * Leaves the listeners unset; onCreate inflates with the stored context.
     */
    public CustomAlarmDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Must run after setContentView. When UserUtil.isTarget() is true the tabs get 23 sp text;
     * otherwise they get 15 sp and both buttons get their images scaled by 2.4.
     */
    private void initViews() {
        weekList = findViewById(R.id.weekList);
        calendarView = findViewById(R.id.calendar);
        repeatTab = findViewById(R.id.repeat);
        bydayTab = findViewById(R.id.byday);
        weekAdapter = new WeekSelectedAdapter(getContext());
        weekList.setAdapter(weekAdapter);
        dayPicker = new SelectDayUtils(getContext());

        ImageButton btnYes = findViewById(R.id.yes);
        ImageButton btnCancel = findViewById(R.id.cancel);

        dayPicker.init(calendarView);

        if (UserUtil.isTarget()) {
            repeatTab.setTextSize(23);
            bydayTab.setTextSize(23);
        } else {
            repeatTab.setTextSize(15);
            bydayTab.setTextSize(15);
            btnYes.setImageDrawable(CCXUtil.scaleImageResource(context , R.drawable.v2_green_btn_ok , 2.4f));
            btnCancel.setImageDrawable(CCXUtil.scaleImageResource(context , R.drawable.v2_green_btn_cancel , 2.4f));
        }

        if (btnYes != null)
            btnYes.setOnClickListener(this);
        if (btnCancel != null)
            btnCancel.setOnClickListener(this);
    }

    /**
     * Any view other than the byday tab selects week mode, which is how onCreate opens on the
     * weekday list. In each branch the inactive tab gets the background drawable and the active
     * tab is made transparent.
     */
    public void clickTitle(View tab) {
        if (tab.getId() == R.id.byday) {
            weekMode = false;
            repeatTab.setBackgroundResource(R.drawable.v2_title_left_bg);
            bydayTab.setBackgroundColor(Color.TRANSPARENT);
            weekList.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
        } else {
            weekMode = true;
            bydayTab.setBackgroundResource(R.drawable.v2_title_right_bg);
            repeatTab.setBackgroundColor(Color.TRANSPARENT);
            weekList.setVisibility(View.VISIBLE);
            calendarView.setVisibility(View.GONE);
        }
    }

    /**
     * Works only after onCreate, because dayPicker is created there; returns the picker's
     * selection as text.
     */
    public String getDay() {
        return dayPicker.getSelected().toString();
    }

    public boolean isWeek() {
        return weekMode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The listener runs before any dismiss, so it can still read getDay and isWeek.
        if ((id == R.id.yes) && (yesListener != null))
            yesListener.onClick(v);
        else if ((id == R.id.cancel) && (cancelListener != null))
            cancelListener.onClick(v);

        // rootView stays null in this class, so both buttons end by dismissing the dialog.
        if ((rootView == null) || (id == R.id.cancel))
            this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a null root, the inflated root element's own layout attributes are not applied as
        // layout params.
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout view = (LinearLayout) inflater.inflate(
                R.layout.dialog_alarm, null);
        setContentView(view);
        initViews();

        clickTitle(repeatTab);
    }

    /**
     * Like setDay, this needs onCreate to have run, for example by showing the dialog first,
     * because the adapter and picker are created in initViews.
     */
    public void setData(boolean[] selection, List<Alarm.Day> days) {
        weekAdapter.setSelection(selection, days);
    }

    public void setDay(String day) {
        dayPicker.setSelected(day);
    }
}
