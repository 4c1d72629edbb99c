/*
 * Drives a month calendar grid for choosing a day no earlier than today. The calendar field holds
 * the month on screen, and init must run once with the inflated layout before anything else,
 * because it binds the views and creates the adapter that every other method uses. The arrow
 * buttons and horizontal flings on the grid move calendar by one month, animate the ViewSwitcher
 * and rebuild the adapter's days through updateTitle. Day taps reach the adapter only for today or
 * later.
 */
package com.prinomex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.ui.adapter.CalendarAdapter;
import com.prinomex.util.ToastMaster;

import java.util.Calendar;

public class SelectDayUtils {
    Context context;

    private ViewSwitcher viewSwitcher;

    private TextView titleView;

    private CalendarAdapter adapter;

    /**
     * The same instance is handed to the adapter in init, so this field and the adapter share one
     * month position.
     */
    protected final Calendar calendar;

    public SelectDayUtils(Context context) {
        this.context = context;
        // calendar instance for the currentlyShown month
        calendar = Calendar.getInstance();
    }


    private final class DayItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position,
                                long arg3) {
            // An earlier day shows a toast and leaves the current selection unchanged.
            if (!CalendarAdapter.CalendarDay.isNotBeforeToday(adapter.getItem(position))) {
                ToastMaster.makeText(context, "请选择今天或者今天之后的日期！",
                        Toast.LENGTH_LONG, 1);
                return;
            }
            adapter.selectDay(position);
        }

    }

    private final class PreviousMonthClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showPreviousMonth();
        }
    }

    private final class NextMonthClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showNextMonth();
        }
    }

    private final class SwipeGesture extends GestureDetector.SimpleOnGestureListener {

        private final int swipeMinDistance;

        private final int swipeThresholdVelocity;

        public SwipeGesture(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            // The touch slop serves as the minimum swipe distance and the system minimum fling
            // speed as the velocity threshold, both scaled for screen density.
            swipeMinDistance = configuration.getScaledTouchSlop();
            swipeThresholdVelocity = configuration
                    .getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A leftward fling shows the next month and a rightward one the previous month. For
            // example, moving from x=300 to x=100 is 200 px left. Returning false leaves the event
            // unconsumed.
            if (e1.getX() - e2.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity) {
                showNextMonth();
            } else if (e2.getX() - e1.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity) {
                showPreviousMonth();
            }
            return false;
        }
    }

    protected final void showNextMonth() {
        viewSwitcher.setInAnimation(context, R.anim.in_from_right);
        viewSwitcher.setOutAnimation(context, R.anim.out_to_left);
        // The switcher only animates between its two children, and the month content comes from
        // updateTitle rebuilding the adapter.
        viewSwitcher.showNext();
        // December rolls over to January of the next year with the day set to 1. Other months just
        // add one to MONTH.
        if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            calendar.set((calendar.get(Calendar.YEAR) + 1), Calendar.JANUARY,
                    1);
        } else {
            calendar.set(Calendar.MONTH,
                    calendar.get(Calendar.MONTH) + 1);
        }
        updateTitle();
    }

    protected final void showPreviousMonth() {
        viewSwitcher.setInAnimation(context, R.anim.in_from_left);
        viewSwitcher.setOutAnimation(context, R.anim.out_to_right);
        viewSwitcher.showPrevious();
        // January rolls back to December of the previous year with the day set to 1.
        if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            calendar.set((calendar.get(Calendar.YEAR) - 1), Calendar.DECEMBER,
                    1);
        } else {
            calendar.set(Calendar.MONTH,
                    calendar.get(Calendar.MONTH) - 1);
        }
        updateTitle();
    }

    /**
     * The days are rebuilt first, then the title shows the year and a 1-based month, so MONTH
     * index 4 is displayed as 5月.
     */
    protected void updateTitle() {
        adapter.buildDays();
        titleView.setText(calendar.get(Calendar.YEAR)
                + "年" + (calendar.get(Calendar.MONTH) + 1)
                + "月");
    }

    public CalendarAdapter.CalendarDay getSelected() {
        return adapter.getSelected();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init(View view) {
        final GestureDetector swipeGesture = new GestureDetector(context,
                new SwipeGesture(context));

        final GridView grid = (GridView) view
                .findViewById(R.id.calendar_grid);
        viewSwitcher = (ViewSwitcher) view
                .findViewById(R.id.calendar_switcher);
        titleView = (TextView) view
                .findViewById(R.id.current_month);
        adapter = new CalendarAdapter(context, calendar);

        // This runs before setAdapter and the listeners, so the days and title are ready for the
        // first draw.
        updateTitle();

        view.findViewById(R.id.next_month).setOnClickListener(new NextMonthClickListener());

        view.findViewById(R.id.previous_month).setOnClickListener(
                new PreviousMonthClickListener());

        grid.setOnItemClickListener(new DayItemClickListener());

        grid.setAdapter(adapter);

        // attaching gesture listener for swipe left/right
        grid.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the grid consumes the touch. Because
                // onFling returns false, flings alone do not consume it.
                return swipeGesture.onTouchEvent(event);
            }
        });
    }

    public void setSelected(String scheduler) {
        // The string is passed unchanged to the adapter, which defines its format.
        adapter.selectDate(scheduler);
    }


}
