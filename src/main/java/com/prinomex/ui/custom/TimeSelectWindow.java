/*
 * Shows a popup with three wheel pickers (year, month, day) for choosing a lunar birth date. Each
 * wheel has a "--" placeholder at position 0, so wheel position k maps to array index k-1. The
 * constructor loads the year labels (UserUtil.isTarget() affects them), the month and day labels,
 * and restores any earlier selection from a "year-month-day" tag. init() then inflates the layout,
 * builds the pickers and binds the buttons. Confirming writes a "year-MM-DD" string into the
 * target TextView's tag and a readable lunar label into its text.
 */
package com.prinomex.ui.custom;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.util.DateUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 生日农历时间选择控件
 */


public class TimeSelectWindow extends PopupWindow {
    private BaseActivity activity;
    private TextView dateView;
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private WheelPicker dayPicker;

    /**
     * years supplies the stored tag value and is parsed as an integer in getDaysList. lunarYears
     * supplies the visible year labels.
     */
    private String[] years;
    private String[] months;
    private String[] days;
    private String[] lunarYears;


    /**
     * A value of 0 means no earlier date. initData sets them with a +1 offset, and initPickers
     * turns them back into wheel positions.
     */
    private int yearIndex = 0;
    private int monthIndex = 0;
    private int dayIndex = 0;
    private View.OnClickListener clickListener;

    private boolean targetMode;

    /**
     * Neither the pickers nor the content view exist yet. init() creates them.
     */
    public TimeSelectWindow(BaseActivity activity, String tag, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
        this.targetMode = UserUtil.isTarget();
        years = DateUtil.getYear(false, targetMode);
        lunarYears = DateUtil.getYear(true, targetMode);

        months = DateUtil.getMonth();
        days = DateUtil.getAllDays();

        this.initData(tag, dateView);
    }

    private void restoreAlpha() {
        setWindowAlpha(1.0f);
    }

    /**
     * Only the confirm id is handled here. Cancel is bound separately in setOnClickListener.
     */
    private void onButtonClick(View v) {
        int itemId = v.getId();
        int yearPosition = yearPicker.getCurrentItemPosition();
        int monthPosition = monthPicker.getCurrentItemPosition();
        int dayPosition = dayPicker.getCurrentItemPosition();
        if (itemId == R.id.sure) {
            // All three wheels on their placeholders means the date is cleared, so the target
            // view's text and tag are emptied.
            boolean isClearDate = yearPosition == 0 && monthPosition == 0 && dayPosition == 0;
            if (isClearDate) {
                dateView.setText("");
                dateView.setTag("");
                dismiss();
            } else {
                if (yearPosition == 0) {
                    activity.showWarnToastLong("请设置您农历的出生年份");
                } else if (monthPosition == 0) {
                    activity.showWarnToastLong("请设置您农历的出生月份");
                } else if (dayPosition == 0) {
                    activity.showWarnToastLong("请设置您农历的出生日");
                } else {
                    // Example: month position 3 gives formatTwoDigits(2), which is "03", and day
                    // position 5 gives "05". The tag is then years[yearPosition-1] + "-03-05".
                    dateView.setTag(years[yearPosition-1] + "-" + formatTwoDigits(monthPosition - 1) + "-" + formatTwoDigits(dayPosition-1));
                    // The lunar year, month and day labels are joined with no separators.
                    dateView.setText(lunarYears[yearPosition-1] + months[monthPosition - 1] + days[dayPosition - 1]);
                    dismiss();
                }
            }
        }
    }


    /**
     * The yearIndex parameter is reused to hold the parsed year; the field of the same name is
     * untouched. monthIndex is passed through unchanged, and callers pass the month wheel
     * position. A "--日" placeholder is put in front of the list.
     */
    private List<String> getDaysList(int yearIndex, int monthIndex) {
        yearIndex = Integer.valueOf(years[yearIndex]);
        List<String> dayList = new ArrayList<>(Arrays.asList(DateUtil.getDays(yearIndex, monthIndex)));
        dayList.add(0, "--日");
        return dayList;
    }

    /**
     * Adds one and then pads to two digits: 2 gives "03" and 9 gives "10".
     */
    private String formatTwoDigits(int i) {
        i = i + 1;
        return i < 10 ? "0" + i : "" + i;
    }

    /**
     * Every wheel gets a placeholder in front. The day wheel holds only its placeholder until both
     * a year and a month are chosen.
     */
    private void initPickers(View contentView) {
        yearPicker = (WheelPicker) contentView.findViewById(R.id.year);
        monthPicker = (WheelPicker) contentView.findViewById(R.id.month);
        dayPicker = (WheelPicker) contentView.findViewById(R.id.day);
        List<String> yearList = new ArrayList<>(Arrays.asList(lunarYears));
        yearList.add(0, "--年");
        yearPicker.setData(yearList);
        List<String> monthList = new ArrayList<>(Arrays.asList(months));
        monthList.add(0, "--月");
        monthPicker.setData(monthList);
        dayPicker.setData(Arrays.asList("--日"));
        yearPicker.setSelectedItemPosition(0);
        yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                int monthPosition = monthPicker.getCurrentItemPosition();
                // Either wheel on its placeholder shrinks the day wheel back to the placeholder
                // alone. Otherwise the days are rebuilt for the new year and month.
                if (position == 0 || monthPosition == 0) {
                    dayPicker.setData(Arrays.asList("--日"));
                } else {
                    List<String> daysList = getDaysList(position - 1, monthPosition);
                    dayPicker.setData(daysList);
                }
            }
        });
        monthPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                int yearPosition = yearPicker.getCurrentItemPosition();
                if (yearPosition == 0 || monthPicker.getCurrentItemPosition() == 0) {
                    dayPicker.setData(Arrays.asList("--日"));
                } else {
                    List<String> daysList = getDaysList(yearPosition - 1, position);
                    dayPicker.setData(daysList);
                }
            }
        });
        // Restores an earlier date. Example: year 1990 gives yearIndex 1991, which gives position
        // 71. Month "03" gives monthIndex 4, which gives position 3. Day "05" gives dayIndex 6,
        // which gives position 5.
        if (yearIndex > 0) {
            yearPicker.setSelectedItemPosition(yearIndex-1920);
            monthPicker.setSelectedItemPosition(monthIndex - 1);
            if (yearIndex > 0 && monthIndex > 0) {
                // Fills the day wheel directly so that position dayIndex-1 has an item to select.
                dayPicker.setData(getDaysList(yearPicker.getCurrentItemPosition()-1, monthIndex - 1));
            }
            dayPicker.setSelectedItemPosition(dayIndex - 1);
        }
    }

    /**
     * The order matters: initPickers needs the inflated view, and setOnClickListener looks up
     * buttons through getContentView(), so it must come after setContentView.
     */
    public void init() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.window_time_select, null, false);
        initPickers(contentView);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.share_window);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                restoreAlpha();
            }
        });
        // The default listener sends confirm clicks to onButtonClick. Passing another listener to
        // setOnClickListener bypasses that validation.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        };
        setOnClickListener(clickListener);
    }

    /**
     * An empty tag falls back to the tag already stored on the TextView. The tag must hold three
     * dash-separated integers. Years up to 1920 are clamped to 1920 before the +1 offset.
     */
    public void initData(String tag, TextView dateView) {
        if (TextUtils.isEmpty(tag)) {
            tag = (String) dateView.getTag();
        }
        if (!TextUtils.isEmpty(tag)) {
            String[] dateCache = tag.split("-");
            int year = Integer.valueOf(dateCache[0]);
            yearIndex = (year <= 1920 ? 1920 : year )+1;
            monthIndex = Integer.valueOf(dateCache[1])+1;
            dayIndex = Integer.valueOf(dateCache[2])+1;
        }
    }

    /**
     * An alpha of exactly 1 clears FLAG_DIM_BEHIND, and any other value adds it. Window access
     * errors are printed and ignored.
     */
    void setWindowAlpha(float alpha) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            if (alpha == 1f) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            activity.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebinds confirm to the given listener. Cancel always just dismisses.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        View contentView = this.getContentView();
        contentView.findViewById(R.id.sure).setOnClickListener(clickListener);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
