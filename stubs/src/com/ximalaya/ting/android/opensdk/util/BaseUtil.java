// Stands in for the Ximalaya SDK's BaseUtil (not served): time-range check for programme slots.
package com.ximalaya.ting.android.opensdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaseUtil {
    /**
     * For "start-end", each "yy:MM:dd HH:mm" or "HH:mm" (today): -1 before start, 0 inside, 1 after
     * end (also for text that cannot be read).
     */
    public static int isInTime(String range) {
        try {
            String[] parts = range.split("-");
            long now = System.currentTimeMillis();
            if (now < parse(parts[0].trim())) {
                return -1;
            }
            return now < parse(parts[1].trim()) ? 0 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    private static long parse(String time) throws ParseException {
        if (time.length() > 5) {
            return new SimpleDateFormat("yy:MM:dd HH:mm", Locale.US).parse(time).getTime();
        }
        Date date = new SimpleDateFormat("HH:mm", Locale.US).parse(time);
        Calendar at = Calendar.getInstance();
        Calendar hm = Calendar.getInstance();
        hm.setTime(date);
        at.set(Calendar.HOUR_OF_DAY, hm.get(Calendar.HOUR_OF_DAY));
        at.set(Calendar.MINUTE, hm.get(Calendar.MINUTE));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }
}
