package com.prinomex.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Lunar birthday names for the birthday picker (TimeSelectWindow) and short time texts.
 */
public class DateUtil {

    private static final int FIRST_YEAR = 1920;

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};

    private static final String[] DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /**
     * Years from 1920 to this year: "1950", or "1950年" for display. The list is the same for
     * both roles.
     */
    public static String[] getYear(boolean display, boolean targetMode) {
        int last = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[last - FIRST_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = (FIRST_YEAR + i) + (display ? "年" : "");
        }
        return years;
    }

    public static String[] getMonth() {
        return MONTHS.clone();
    }

    public static String[] getAllDays() {
        return DAYS.clone();
    }

    /**
     * Day names of the lunar month (1-12) of that year: 29 or 30 of them.
     */
    public static String[] getDays(int year, int month) {
        return Arrays.copyOf(DAYS, Lunar.monthDays(year, month));
    }

    /**
     * A stored lunar "yyyy-MM-dd" birthday as the picker shows it, e.g. "1950年三月初五"; "" when
     * unset or malformed.
     */
    public static String changeDate(String date, boolean targetMode) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String[] parts = date.split("-");
        if (parts.length != 3 || !CCXUtil.isNumeric(parts[1]) || !CCXUtil.isNumeric(parts[2])) {
            return "";
        }
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        if (month < 1 || month > 12 || day < 1 || day > 30) {
            return "";
        }
        return parts[0] + "年" + MONTHS[month - 1] + DAYS[day - 1];
    }

    /**
     * "yyyy-MM-dd HH:mm:ss[.SSS]" shortened to "yyyy-MM-dd HH:mm"; other text is returned as is.
     */
    public static String getSimpleFormat(String timestamp) {
        Date date = CCXUtil.StringToData("yyyy-MM-dd HH:mm:ss", timestamp);
        return date == null ? timestamp : CCXUtil.getFormatDate("yyyy-MM-dd HH:mm", date);
    }
}
