package com.prinomex.util;

import android.text.TextUtils;

import com.prinomex.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Chinese lunar date of a day (1900-2049), from the usual month-length table: bits 15..4 tell
 * whether lunar months 1..12 have 30 days, the low 4 bits name the leap month, bit 16 gives the
 * leap month 30 days.
 */
public class Lunar {

    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0};

    /**
     * Zodiac pictures from the rat (years 1900, 1912, ...) on.
     */
    private static final int[] ANIMAL_RES = {R.drawable.animal_1, R.drawable.animal_2, R.drawable.animal_3,
            R.drawable.animal_4, R.drawable.animal_5, R.drawable.animal_6, R.drawable.animal_7, R.drawable.animal_8,
            R.drawable.animal_9, R.drawable.animal_10, R.drawable.animal_11, R.drawable.animal_12};

    private int year;
    private int month;
    private int day;

    public Lunar(long millis) {
        Calendar solar = Calendar.getInstance();
        solar.setTimeInMillis(millis);
        // Lunar 1900-01-01 fell on 1900-01-31.
        long base = new GregorianCalendar(1900, Calendar.JANUARY, 31).getTimeInMillis();
        long today = new GregorianCalendar(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH),
                solar.get(Calendar.DAY_OF_MONTH)).getTimeInMillis();
        int offset = (int) Math.round((today - base) / 86400000.0);
        year = 1900;
        while (year < 1900 + LUNAR_INFO.length && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int leap = leapMonth(year);
        month = 1;
        boolean inLeap = false;
        while (true) {
            int days = inLeap ? leapDays(year) : monthDays(year, month);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (leap == month && !inLeap) {
                inLeap = true;
            } else {
                inLeap = false;
                month++;
            }
        }
        day = offset + 1;
    }

    /**
     * Whether the lunar "yyyy-MM-dd" birthday falls on this day.
     */
    public boolean isToday(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return false;
        }
        String[] parts = birthday.split("-");
        return parts.length == 3 && CCXUtil.isNumeric(parts[1]) && CCXUtil.isNumeric(parts[2])
                && Integer.parseInt(parts[1]) == month && Integer.parseInt(parts[2]) == day;
    }

    /**
     * Zodiac picture of the birth year, or of this year minus the age; -1 when neither is known.
     */
    public static int getAnimalRes(String birthYear, int age) {
        int year;
        if (CCXUtil.isNumeric(birthYear) && Integer.parseInt(birthYear) > 0) {
            year = Integer.parseInt(birthYear);
        } else if (age > 0) {
            year = Calendar.getInstance().get(Calendar.YEAR) - age;
        } else {
            return -1;
        }
        return ANIMAL_RES[((year - 1900) % 12 + 12) % 12];
    }

    /**
     * 29 or 30.
     */
    public static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int days = 348;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[year - 1900] & bit) != 0) {
                days++;
            }
        }
        return days + leapDays(year);
    }
}
