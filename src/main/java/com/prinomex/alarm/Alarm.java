/*
 * Serializable alarm model holding a time of day, either a set of weekdays or a single dated day,
 * tone and vibration options, and the state needed to fire it. getAlarmTime works out the next
 * moment to ring from the stored time and days, and a set oneDay wins while it is still ahead.
 * schedule hands that moment to AlarmManager as an exact broadcast to AlarmAlertBroadcastReceiver.
 * isNeedRepeatAlarm lets schedule fire almost at once when today's time was missed by under two
 * minutes and isAlarm is not set.
 */
package com.prinomex.alarm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.prinomex.alarm.alert.AlarmAlertBroadcastReceiver;
import com.prinomex.util.CCXUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class Alarm implements Serializable {

    private static final long serialVersionUID = 8699489847426803789L;
    private long Alarm_id;
    private long idFrom;
    private long idTo;
    private Boolean alarmActive = true;
    private Calendar alarmTime = Calendar.getInstance();
    /**
     * Defaults to all seven days; the getters treat null as having no weekly days.
     */
    private Day[] days = new Day[]{Day.MONDAY, Day.TUESDAY, Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY, Day.SATURDAY, Day.SUNDAY};
    private String alarmToneName = "";
    private Boolean vibrate = true;
    private String alarmName = "闹钟关爱";

    private String creator;

    /**
     * A date in yyyy-MM-dd form, which parseDateTime joins with the HH:mm time.
     */
    private String oneDay;

    private boolean repeat = false;

    /**
     * Nullable; isAlarm() reads null as false.
     */
    private Boolean isAlarm;

    private long lastAlarmTime;

    /**
     * 120,000 ms: the longest delay after which isNeedRepeatAlarm still treats today's time as
     * worth firing.
     */
    public static final long repeatWindowMillis = 2 * 60 * 1000;

    /**
     * Returns null when either part is empty or the joined text does not match yyyy-MM-dd HH:mm.
     * Otherwise it returns a Calendar at that minute in the default time zone.
     */
    private Calendar parseDateTime(String date, String time) {
        Calendar calendar = null;
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d = sdf.parse(date + " " + time);
            calendar = Calendar.getInstance();
            calendar.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }


    /**
     * Declared Sunday first, so ordinal equals Calendar.DAY_OF_WEEK minus one, which getAlarmTime
     * and isNeedRepeatAlarm use to index values(). toString gives the Chinese short weekday label
     * for display.
     */
    public static enum Day {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;

        @Override
        public String toString() {
            switch (this) {
                case SUNDAY:
                    return "周日";
                case MONDAY:
                    return "周一";
                case TUESDAY:
                    return "周二";
                case WEDNESDAY:
                    return "周三";
                case THURSDAY:
                    return "周四";
                case FRIDAY:
                    return "周五";
                case SATURDAY:
                    return "周六";
                default:
                    return super.toString();
            }
        }

    }


    /**
     * Adds the day only when it is absent, building a new array instead of changing the old one.
     * When days is null, the result holds just this day.
     */
    public void addDay(Day day) {
        boolean dayFound = false;
        if (getDays() != null) {
            for (Day d : getDays()) {
                if (d.equals(day)) {
                    dayFound = true;
                }
            }
        }
        if (!dayFound) {
            List<Day> temp = new LinkedList<>();
            if (days != null) {
                for (Day d : getDays()) {
                    temp.add(d);
                }
            }
            temp.add(day);
            Day[] days = temp.toArray(new Day[temp.size()]);
            this.setDays(days);
        }
    }

    public Boolean getAlarmActive() {
        return alarmActive;
    }

    public String getAlarmName() {
        return alarmName;
    }


    public Calendar getAlarmTime() {

        // Works on a clone so the stored alarmTime itself is not moved.
        Calendar alarmTime = (Calendar) this.alarmTime.clone();
        // If the time has passed, move one day ahead, then step a day at a time until the weekday
        // is in days. For example, take a 07:00 alarm with days Monday and Friday, checked at
        // 08:00 on a Wednesday. Wednesday is past, Thursday is not listed, so the result is Friday
        // 07:00.
        if (alarmTime.before(Calendar.getInstance())) {
            alarmTime.add(Calendar.DATE, 1);
        }

        if (getDays() != null) {
            while (!Arrays.asList(getDays()).contains(Day.values()[alarmTime.get(Calendar.DAY_OF_WEEK) - 1])) {
                alarmTime.add(Calendar.DATE, 1);
            }
        }

        // The oneDay date wins only while that date plus the stored time is not yet past;
        // otherwise the weekday result is returned.
        if (!TextUtils.isEmpty(oneDay)) {
            Calendar c = parseDateTime(oneDay, this.getAlarmTimeString());
            if (c != null) {
                if (!c.before(Calendar.getInstance())) {
                    return c;
                }
            }
        }

        return alarmTime;
    }


    /**
     * Zero-pads both fields to two digits, so 7 and 5 become 07:05.
     */
    public String getAlarmTimeString() {

        String timerString = "";
        if (alarmTime.get(Calendar.HOUR_OF_DAY) <= 9) {
            timerString += "0";
        }
        timerString += alarmTime.get(Calendar.HOUR_OF_DAY);
        timerString += ":";
        if (alarmTime.get(Calendar.MINUTE) <= 9) {
            timerString += "0";
        }
        timerString += alarmTime.get(Calendar.MINUTE);
        return timerString;

    }


    public String getAlarmToneName() {
        return alarmToneName;
    }


    public long getAlarm_id() {
        return Alarm_id;
    }


    public String getCreator() {
        return creator;
    }


    public Day[] getDays() {
        return days;
    }


    public long getID_f() {
        return idFrom;
    }


    public long getID_t() {
        return idTo;
    }

    public long getLastAlarmTime() {
        return lastAlarmTime;
    }

    public String getOneDay() {
        return oneDay;
    }

    public boolean getRepeat() {
        return repeat;
    }


    /**
     * Null days gives the oneDay text, and all seven days give the every-day label. Otherwise the
     * days are listed Sunday first with commas between them. Because getDays returns the field,
     * the sort reorders the stored array itself.
     */
    public String getRepeatDaysString() {

        StringBuilder strBuilder = new StringBuilder();
        if (getDays() == null) {
            strBuilder.append(this.oneDay);
            return strBuilder.toString();
        }
        if (getDays().length == Day.values().length) {
            strBuilder.append("每天");
        } else {
            Arrays.sort(getDays(), new Comparator<Day>() {
                @Override
                public int compare(Day lhs, Day rhs) {
                    return lhs.ordinal() - rhs.ordinal();
                }
            });
            for (Day day : getDays()) {
                strBuilder.append(day.toString()).append(',');
            }
            // Drops the trailing comma left by the loop.
            strBuilder.setLength(strBuilder.length() - 1);
        }
        return strBuilder.toString();
    }


    /**
     * Splits the time until getAlarmTime into whole days, hours, minutes and seconds, then formats
     * from the largest nonzero unit. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and
     * 1 second, using the day format.
     */
    public String getTimeUntilNextAlarmMessage() {
        long millisUntilAlarm = getAlarmTime().getTimeInMillis() - System.currentTimeMillis();
        long daysUntilNextAlarm = millisUntilAlarm / (1000 * 60 * 60 * 24);
        long hoursUntilNextAlarm = (millisUntilAlarm / (1000 * 60 * 60)) - (daysUntilNextAlarm * 24);
        long minutesUntilNextAlarm = (millisUntilAlarm / (1000 * 60)) - (daysUntilNextAlarm * 24 * 60) - (hoursUntilNextAlarm * 60);
        long secondsUntilNextAlarm = (millisUntilAlarm / 1000) - (daysUntilNextAlarm * 24 * 60 * 60) - (hoursUntilNextAlarm * 60 * 60) - (minutesUntilNextAlarm * 60);
        String alarmMessage = "闹钟将在 ";
        if (daysUntilNextAlarm > 0) {
            alarmMessage += String.format("%d 天 %d小时 %d分钟  %d秒后播放！", daysUntilNextAlarm, hoursUntilNextAlarm, minutesUntilNextAlarm, secondsUntilNextAlarm);
        } else {
            if (hoursUntilNextAlarm > 0) {
                alarmMessage += String.format("%d 小时 %d 分钟  %d秒后播放！", hoursUntilNextAlarm, minutesUntilNextAlarm, secondsUntilNextAlarm);
            } else {
                if (minutesUntilNextAlarm > 0) {
                    alarmMessage += String.format("%d 分钟 %d 秒后播放！", minutesUntilNextAlarm, secondsUntilNextAlarm);
                } else {
                    alarmMessage += String.format("%d 秒后播放！", secondsUntilNextAlarm);
                }

            }
        }

        return alarmMessage;
    }


    public Boolean getVibrate() {
        return vibrate;
    }


    /**
     * Appends the days to the caller's list; does nothing when days is null.
     */
    public void initTempList(List<Day> tempDays) {
        if (getDays() == null) return;
        for (Day d : getDays()) {
            tempDays.add(d);
        }
    }


    public Boolean isAlarm() {

        if (isAlarm == null)
            return false;

        return isAlarm;
    }

    /**
     * True only when the alarm time on oneDay's date, or today when today is one of the days, lies
     * between zero and two minutes in the past, and isAlarm() is false. For example, a 07:00 alarm
     * checked at 07:01:30 is 90,000 ms late and returns true. Checked at 07:02:00, it is 120,000
     * ms late and returns false.
     */
    public boolean isNeedRepeatAlarm() {


        boolean isRepeat = false;
        Calendar c = null;

        if (!TextUtils.isEmpty(oneDay)) {
            c = parseDateTime(oneDay, this.getAlarmTimeString());
        } else {
            if (this.getDays() == null)
            {
                return isRepeat;
            }

            if (Arrays.asList(this.getDays()).contains(Day.values()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1])) {
                c = parseDateTime(CCXUtil.getFormatDate("yyyy-MM-dd"), this.getAlarmTimeString());
            }
        }

        if (c == null)
        {
            return isRepeat;
        }

        // Repeat only if today's alarm time passed less than the window ago and it has not rung yet
        long millisFromAlarmTime = System.currentTimeMillis() - c.getTimeInMillis();
        if (isAlarm() || millisFromAlarmTime >= repeatWindowMillis || millisFromAlarmTime <= 0) {

        } else {
            isRepeat = true;
        }

        return isRepeat;
    }


    /**
     * Rebuilds the array without any copies of the given day and stores the new array.
     */
    public void removeDay(Day day) {
        List<Day> days = new LinkedList<>();
        for (Day d : this.getDays()) {
            if (!d.equals(day)) {
                days.add(d);
            }
        }
        this.setDays(days.toArray(new Day[days.size()]));
    }


    public void schedule(Context context) {
        setAlarmActive(true);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmAlertBroadcastReceiver.class);
        // The alarm id, cut to int, is the request code, and FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent. Scheduling the same id again therefore replaces its earlier alarm instead
        // of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Long.valueOf(this.Alarm_id).intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long alarmTimeInMillis = this.getAlarmTime().getTimeInMillis();
        // A recently missed time is fired 50 ms from now instead of at the next occurrence.
        if (isNeedRepeatAlarm()) {
            alarmTimeInMillis = System.currentTimeMillis() + 50;
        }

        // From KitKat on, the system may defer alarms set with set(), so setExact keeps the
        // requested time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, alarmTimeInMillis, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, alarmTimeInMillis, pendingIntent);
        }
    }


    public void setAlarm(Boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public void setAlarmActive(Boolean alarmActive) {
        this.alarmActive = alarmActive;
    }


    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }


    public void setAlarmTime(Calendar alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * Expects H:mm or HH:mm. It keeps today's date and zeroes the seconds but leaves milliseconds
     * as they are. Text without a colon or with non-numeric parts throws.
     */
    public void setAlarmTime(String strTime) {
        String[] strTimes = strTime.split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strTimes[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(strTimes[1]));
        c.set(Calendar.SECOND, 0);
        this.setAlarmTime(c);
    }


    public void setAlarmToneName(String alarmToneName) {
        this.alarmToneName = alarmToneName;
    }


    public void setAlarm_id(long alarm_id) {
        this.Alarm_id = alarm_id;
    }


    public void setCreator(String creator) {
        this.creator = creator;
    }


    public void setDays(Day[] days) {
        this.days = days;
    }


    public void setID_f(long iD_f) {
        this.idFrom = iD_f;
    }


    public void setID_t(long iD_t) {
        this.idTo = iD_t;
    }


    public void setLastAlarmTime(long lastAlarmTime) {
        this.lastAlarmTime = lastAlarmTime;
    }


    public void setOneDay(String oneDay) {
        this.oneDay = oneDay;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setVibrate(Boolean vibrate) {
        this.vibrate = vibrate;
    }

}
