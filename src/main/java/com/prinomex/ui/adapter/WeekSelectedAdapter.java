/*
 * Presents the seven weekdays, Sunday first, as a checkable list of alarm repeat days.
 * setSelection hands in a flag array and a day list that the click handler edits in place, so the
 * caller sees changes through its own objects; it must be called before rows are drawn. Each click
 * updates both structures together and refuses to deselect the last remaining day.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.alarm.Alarm;
import com.prinomex.util.UserUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class WeekSelectedAdapter extends BaseAdapter {
    /**
     * Index order must match Alarm.Day.values(), since a position is turned into a day by ordinal.
     */
    private final String[] weekNames = new String[]{"周日", "周一", "周二", "周三",
            "周四", "周五", "周六"};

    @Override
    public CharSequence getItem(int position) {
        return weekNames[position];
    }

    /**
     * Must hold at least seven entries, one per weekNames position.
     */
    private boolean[] selected;
    private List<Alarm.Day> selectedDays;
    private Context context;
    private boolean useLargeText;

    public WeekSelectedAdapter(Context context) {
        this.context = context;
        // Read once here; rows inflated later use it to pick their text size.
        useLargeText = UserUtil.isTarget();
    }

    public void setSelection(boolean[] isSelected, List<Alarm.Day> selectedWeek) {
        this.selected = isSelected;
        this.selectedDays = selectedWeek;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weekNames.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WeekItemHolder holder;
        View itemView = convertView;
        if (itemView == null) {
            holder = new WeekItemHolder();
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.alarm_week_list, null, false);
            holder.checkIcon = (ImageView) itemView.findViewById(R.id.choose);
            holder.weekText = (TextView) itemView.findViewById(R.id.week);
            // Text size is set only when a row is first inflated: 23 scaled pixels for the larger
            // style, 15 otherwise.
            if (useLargeText) {
                holder.weekText.setTextSize(23);
            } else {
                holder.weekText.setTextSize(15);
            }
            itemView.setTag(holder);
        } else {
            holder = (WeekItemHolder) itemView.getTag();
        }
        holder.weekText.setText(weekNames[position]);
        boolean isSelected = selected[position];
        holder.checkIcon.setImageResource(isSelected ? R.drawable.v2_alarm_checked : R.drawable.v2_alarm_unchecked);
        // Replaced on each bind so the listener matches the position the view now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = selected[position];
                Alarm.Day day = Alarm.Day.values()[position];
                if (!isSelected) {
                    // The contains check keeps the day list free of duplicates when the day was
                    // already present.
                    if (!selectedDays.contains(day)) {
                        selectedDays.add(day);
                    }
                } else {
                    // at least one day stays selected
                    if (selectedDays.size() > 1) {
                        selectedDays.remove(day);
                    } else {
                        return;
                    }
                }
                // The flag does not flip when the last selected day was kept in selectedDays, so the
                // checkbox and the list agree.
                selected[position] = !isSelected;
                notifyDataSetChanged();
            }
        });
        return itemView;
    }

    public static class WeekItemHolder {
        TextView weekText;
        ImageView checkIcon;
    }
}
