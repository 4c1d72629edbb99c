package com.prinomex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stopwatch text "HH:mm:ss". The elapsed time is kept as the time of day of a Calendar that starts
 * at midnight, so callers can save it and add the seconds spent away. start ticks once a second,
 * pause keeps the time shown, stop starts again from 00:00:00.
 */
public class TimeView extends TextView implements Runnable {

    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private Calendar calendar;
    private boolean running;

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Calendar zero() {
        Calendar c = Calendar.getInstance();
        c.clear();
        return c;
    }

    public Calendar getCalendar() {
        if (calendar == null) {
            calendar = zero();
        }
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        showTime();
    }

    private void showTime() {
        format.setTimeZone(getCalendar().getTimeZone());
        setText(format.format(getCalendar().getTime()));
    }

    public void start() {
        removeCallbacks(this);
        running = true;
        showTime();
        postDelayed(this, 1000);
    }

    public void pause() {
        running = false;
        removeCallbacks(this);
    }

    public void stop() {
        pause();
        calendar = null;
        showTime();
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        getCalendar().add(Calendar.SECOND, 1);
        showTime();
        postDelayed(this, 1000);
    }
}
