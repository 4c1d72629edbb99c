/*
 * Shows one month as a 6-by-7 grid of days, marking today and one selected day. bind keeps the
 * caller's Calendar, takes today and the selection from its date, then moves it to the first of
 * its month. buildDays fills the 42 cells from the Sunday on or before that first day. getCount
 * and getView read those cells, so buildDays must run after bind and before the grid is shown.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;

import java.util.Calendar;

@SuppressLint("InflateParams")
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private CalendarDay selected;
	private CalendarDay today;
	private CalendarDay[] days;
	/**
	 * The caller's Calendar itself, not a copy; after bind it sits on day 1 of the shown month,
	 * and getView compares cell months with it.
	 */
	private Calendar calendar;
	private LayoutInflater inflater;

	public CalendarAdapter(Context context, Calendar calendar) {
		bind(context, calendar);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public CalendarDay getItem(int position) {
		return days[position];
	}

	public CalendarDay getSelected() {
		return selected;
	}

	public void bind(Context context, Calendar calendar) {
		this.context = context;
		this.calendar = calendar;
		// today and selected are read before the day is set to 1, so they keep the caller's actual
		// date.
		today = new CalendarDay(calendar);
		selected = new CalendarDay(calendar);
		this.calendar.set(Calendar.DAY_OF_MONTH, 1);
		notifyDataSetChanged();
	}

	public final void buildDays() {
		// Day of week of the month's first day, 1 for Sunday through 7 for Saturday.
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		// A separate Calendar, so stepping through 42 days leaves the shown month in place.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, this.calendar.get(Calendar.MONTH));
		calendar.set(Calendar.DAY_OF_MONTH, this.calendar.get(Calendar.DAY_OF_MONTH));
		// Steps back to the Sunday that opens the first row; a first day on Wednesday (4) goes
		// back 3 days, giving three cells from the previous month.
		if (week != Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, -Math.abs(week - Calendar.SUNDAY));
		}
		// Six weeks always fit a month: the worst case, a 31-day month starting on Saturday, needs
		// 6 lead cells plus 31, which is 37 of 42.
		CalendarDay[] days = new CalendarDay[7 * 6];
		for (int i = 0; i < days.length; i++) {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
			days[i] = new CalendarDay(year, month, day, weekDay);
			calendar.add(Calendar.DATE, 1);
		}
		this.days = days;
		notifyDataSetChanged();
	}

	public final void selectDay(int position) {
		// Copies the fields, so the object returned by getSelected stays the same and sees the
		// change.
		CalendarDay day = days[position];
		selected.year = day.year;
		selected.month = day.month;
		selected.day = day.day;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DayViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new DayViewHolder();
			convertView = inflater.inflate(R.layout.calendar_item, null);

			viewHolder.dayText = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DayViewHolder) convertView.getTag();
		}
		
		TextView dayText = viewHolder.dayText;
		CalendarDay day = days[position];
		String label = day.label;
		// Reset first, because a reused row may still carry the selected background.
		convertView.setBackgroundColor(Color.WHITE);
		if (day.month == calendar.get(Calendar.MONTH)) {
			dayText.setTextColor(Color.parseColor("#333333"));
		} else {
			dayText.setTextColor(Color.parseColor("#8d99a6"));
		}
		
		// The selection wins over today, so a selected today shows white on the selected shape,
		// not red.
		if (day.equals(selected)) {
			dayText.setTextColor(context.getResources().getColor(R.color.white));
			convertView.setBackgroundResource(R.drawable.shape_time_select_round);
		} else if (day.equals(today)) {
			dayText.setTextColor(context.getResources().getColor(R.color.red));//今日字体颜色
		}
		dayText.setText(label);
		return convertView;
	}
	
	static class DayViewHolder {
		public TextView dayText;
	}
	
	/**
	 * Month is 0-based as in Calendar; the week argument is not stored.
	 */
	public static class CalendarDay {

		public int year;
		public int month;
		public int day;
		public String label;

		public CalendarDay(Calendar calendar) {
			this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
					calendar.get(Calendar.DAY_OF_WEEK));
		}

		public CalendarDay(int year, int month, int day, int week) {
			this.year = year;
			this.month = month;
			this.day = day;
			label = String.valueOf(day);
		}

		/**
		 * Compares year, then month, then day with the current date, so it is true for today and
		 * any later day.
		 */
		public static boolean isNotBeforeToday(CalendarDay date) {
			Calendar calendar = Calendar.getInstance();
			CalendarDay today = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK));
			if (date.year != today.year) {
				return date.year > today.year;
			}
			if (date.month != today.month) {
				return date.month > today.month;
			}
			return date.day >= today.day;
		}

		@Override
		public boolean equals(Object o) {
			if (o == null || (!(o instanceof CalendarDay))) {
				return false;
			}
			CalendarDay calendarDay = (CalendarDay) o;
			if (calendarDay.year == this.year && calendarDay.month == this.month && calendarDay.day == day) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public String toString() {
			// Gives year-MM-dd with the month made 1-based: month field 2 and day 5 become "03"
			// and "05".
			String month = this.month + 1 + "";
			String day = this.day + "";
			month = (this.month + 1 < 10 ? "0" + (this.month + 1)  : month );
			day = (this.day < 10 ? "0" + this.day : day);
			return this.year + "-" + month + "-" + day;
		}
	}

	/**
	 * Reads the form toString writes and stores the month 0-based; null or empty changes nothing,
	 * fewer than three dash-separated parts throws ArrayIndexOutOfBoundsException and a
	 * non-numeric part throws NumberFormatException.
	 */
	public void selectDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return;
		}
		String[] params = date.split("-");
		selected.year = Integer.valueOf(params[0]);
		selected.month = Integer.valueOf(params[1]) - 1;
		selected.day = Integer.valueOf(params[2]);
		notifyDataSetChanged();
	}
	
}
