/*
 * Shows a month grid whose displayed month is kept in the calendar field. Arrow clicks and
 * horizontal flings on the grid both go through showNextMonth or showPreviousMonth. Each plays a
 * slide animation on the ViewSwitcher, steps calendar by one month, and then calls refreshTitle to
 * rebuild the adapter's days and the heading. Tapping a day selects it in the adapter and posts
 * the day's text on the event bus, but only when the selection changes. resetToToday jumps back to
 * the current date.
 */
package com.prinomex.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.prinomex.R;
import com.prinomex.base.BaseFragment;
import com.prinomex.event.CCXEvent;
import com.prinomex.ui.adapter.CalendarAdapter;

import java.util.Calendar;

@SuppressLint("InflateParams")
public class CalendarFragment extends BaseFragment {
    /**
     * Only animates between its child views; the month itself is tracked by calendar, so both are
     * stepped together in the show methods.
     */
    private ViewSwitcher monthSwitcher;
    private TextView monthTitle;

	private CalendarAdapter calendarAdapter;

	/**
	 * Moved one month at a time by the two show methods and replaced outright by resetToToday;
	 * refreshTitle reads its year and month.
	 */
	protected Calendar calendar = Calendar.getInstance();

	protected final void showNextMonth() {
		monthSwitcher.setInAnimation(getActivity(), R.anim.in_from_right);
		monthSwitcher.setOutAnimation(getActivity(), R.anim.out_to_left);

		monthSwitcher.showNext();
		// MONTH is zero-based, so 11 is December: December of year Y becomes January 1 of year
		// Y+1, and the day is reset to 1 only across this year boundary.
		if (calendar.get(Calendar.MONTH) == 11) {
			calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1);
		} else {
			// Only the month is changed here, so the day of month is kept. A day such as 31 is
			// clamped to the last day of a shorter month.
			calendar.add(Calendar.MONTH, 1);
		}

		refreshTitle();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, which the InflateParams suppression covers; the view is
		// attached only once it is returned.
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.calendar, null);
		final GestureDetector gestureDetector = new GestureDetector(
				getActivity(), new SwipeGestureListener(getActivity()));

		GridView grid = (GridView) view.findViewById(R.id.calendar_grid);
		monthSwitcher = (ViewSwitcher) view.findViewById(R.id.calendar_switcher);

        monthTitle = (TextView) view.findViewById(R.id.current_month);


		// Created before refreshTitle, which calls buildDays on it; calling refreshTitle first
		// would hit a null adapter.
		calendarAdapter = new CalendarAdapter(getActivity(), calendar);

		refreshTitle();

		final View nextMonth = view.findViewById(R.id.next_month);
		nextMonth.setOnClickListener(new NextMonthClickListener());
		final View previewMonth = view.findViewById(R.id.previous_month);
		previewMonth.setOnClickListener(new PreviousMonthClickListener());

		grid.setOnItemClickListener(new DateItemClickListener());
		grid.setAdapter(calendarAdapter);

		// Grid touches are fed to the gesture detector, so a horizontal fling over the day cells
		// changes the month just like the arrow buttons.
		grid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
        
        // Wait for the layout to be drawn before positioning the month arrows.
        nextMonth.postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int w = displayMetrics.widthPixels;
                int pad = (int) (30 * displayMetrics.density);
                int horizontalSpace = w - pad * 2;
                
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) nextMonth.getLayoutParams();
                // Each arrow sits 30 dp in from the screen edge plus one fourteenth of the
                // remaining width, then moves back by 17 dp. On a 1080 px wide screen at density
                // 3, pad is 90, the space is 900, position is 90 + 64 = 154, and the margin is 154
                // - 51 = 103 px.
                int position = pad + horizontalSpace / 14;
                layout.leftMargin = layout.rightMargin = position - (int) (17 * displayMetrics.density);
                
                layout = (RelativeLayout.LayoutParams) previewMonth.getLayoutParams();
                layout.leftMargin = layout.rightMargin = position - (int) (17 * displayMetrics.density);
                
                // Margins changed on existing LayoutParams take effect only after a new layout
                // pass, hence the request on the arrow's parent.
                nextMonth.getParent().requestLayout();
            }
        }, 100);

		return view;
	}

    /**
     * Turns horizontal flings into month steps, using the device's scaled touch slop and minimum
     * fling speed as thresholds.
     */
    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int touchSlop;
        private final int minFlingVelocity;

        public SwipeGestureListener(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);

            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A finger moving left by more than the slop, faster than the minimum fling speed,
            // shows the next month; moving right shows the previous one. Vertical, short or slow
            // flings do nothing, and false is returned in every case.
            if ((e1.getX() - e2.getX() > touchSlop)
                    && (Math.abs(velocityX) > minFlingVelocity)) {
                showNextMonth();
            } else if ((e2.getX() - e1.getX() > touchSlop)
                    && (Math.abs(velocityX) > minFlingVelocity)) {
                showPreviousMonth();
            }
            return false;
        }
    }

	protected final void showPreviousMonth() {
		monthSwitcher.setInAnimation(getActivity(), R.anim.in_from_left);
		monthSwitcher.setOutAnimation(getActivity(), R.anim.out_to_right);

		monthSwitcher.showPrevious();
		// Mirror of the December case: in January (index 0) the date becomes December 1 of the
		// previous year; other months step back by one.
		if (calendar.get(Calendar.MONTH) == 0) {
			calendar.set(calendar.get(Calendar.YEAR) - 1, 11, 1);
		} else {
			calendar.add(Calendar.MONTH, -1);
		}
		refreshTitle();
	}

	private final class DateItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                long arg3) {
			CalendarAdapter.CalendarDay item = calendarAdapter.getItem(index);
			// Compared before selectDay changes the selection, so tapping the day that is already
			// selected reselects it without posting an event.
			boolean isCurrentDate = item.equals(calendarAdapter.getSelected());
			calendarAdapter.selectDay(index);
			if (!isCurrentDate) {
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_CURRENT_TIME_CHANGE;
                Message message = Message.obtain();
                // Subscribers receive the day as its toString text in the message's obj.
                message.obj = item.toString();
                event.setMessage(message);
                eventBus.post(event);
			}
		}
	}

	private final class NextMonthClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			showNextMonth();
		}

	}

	private final class PreviousMonthClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showPreviousMonth();
		}
	}
	
	/**
	 * A fresh instance is passed to the adapter and then stored in calendar, so later month steps
	 * start from today; the ViewSwitcher is not moved.
	 */
	public void resetToToday() {
		Calendar calendarToday = Calendar.getInstance();
		calendarAdapter.bind(activity, calendarToday);
		calendar = calendarToday;
		refreshTitle();
	}
	
	protected void refreshTitle() {
		// Days are rebuilt before the heading is set. The heading is the year, 年, the one-based
		// month and 月, so MONTH 0 prints as 1月.
		calendarAdapter.buildDays();
        monthTitle.setText(String.valueOf(calendar.get(Calendar.YEAR)).concat("年").concat(String.valueOf(calendar.get(Calendar.MONTH) + 1)).concat("月"));
	}
}
