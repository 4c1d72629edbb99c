/*
 * Backs the alarm ListView with the list that AlarmActivity hands over through setAlarms. Each row
 * shows the alarm time on a ClockView and as text, plus a line with the creator and the repeat
 * days. Views are reused through a ViewHolder kept in the row's tag.
 */
package com.prinomex.alarm;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.ClockView;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to display the alarm list to UI with the help of Activity
 *
 */
@SuppressLint("InflateParams")
public class AlarmAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount works before the first setAlarms. setAlarms replaces the reference
	 * rather than copying into it.
	 */
	private List<Alarm> alarms = new ArrayList<>();
	private AlarmActivity activity;

	public AlarmAdapter(AlarmActivity activity) {
		this.activity = activity;
	}

	static class ViewHolder {
		TextView timeView;
		ClockView clockView;
		TextView fromView;
	}	

	public void setAlarms(List<Alarm> alarms) {
		this.alarms = alarms;
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end; AlarmActivity's long-press handler depends on this.
		if (position >=alarms.size()) return null;

		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.alarm_list_element, null);
			holder.timeView = (TextView)convertView.findViewById(R.id.textView_alarm_time);
			holder.clockView = (ClockView)convertView.findViewById(R.id.clockView);
			holder.fromView = (TextView)convertView.findViewById(R.id.from);
			// Sizes are set only when a row is inflated: 30/18 for type "T", otherwise 15/11.
			// Recycled rows keep the sizes they were created with.
			if (UserUtil.getCurrentUser().getType().equals("T")) {
				holder.timeView.setTextSize(30);
				holder.fromView.setTextSize(18);
			}
			else {
				holder.timeView.setTextSize(15);
				holder.fromView.setTextSize(11);
			}
			convertView.setTag(holder);
		}
		
		Alarm alarm = (Alarm)getItem(position);		
		ViewHolder holder = (ViewHolder)convertView.getTag();
		
		long alarmId = alarm.getID_f();
		// Empty when the alarm's ID_f equals the current user id; otherwise the label plus the
		// creator. Example: user 42 and ID_f 42 give an empty string, so the row reads " "
		// followed by the repeat days.
		String from = UserUtil.getCurrentUserID() == alarmId ? "" : "来自:" + alarm.getCreator();
		
		holder.clockView.setTime(alarm.getAlarmTimeString());
		holder.timeView.setText(alarm.getAlarmTimeString());
		holder.fromView.setText(from + " " + alarm.getRepeatDaysString());
		
		return convertView;
	}
}
