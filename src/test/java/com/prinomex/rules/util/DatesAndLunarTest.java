package com.prinomex.rules.util;

import com.prinomex.R;
import com.prinomex.host.HostTestRunner;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.DateUtil;
import com.prinomex.util.Lunar;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dates and lunar dates the screens show. */
@RunWith(HostTestRunner.class)
public class DatesAndLunarTest {

    private static String ago(long millis) {
        return CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void postTimesReadAsHowLongAgo() {
        assertEquals("刚刚", CCXUtil.getXYQFormatDate(ago(20_000)));
        assertEquals("5分钟前", CCXUtil.getXYQFormatDate(ago(5 * 60_000 + 10_000)));
        Calendar yesterdayNoon = Calendar.getInstance();
        if (yesterdayNoon.get(Calendar.DAY_OF_YEAR) > 1) {
            yesterdayNoon.add(Calendar.DATE, -1);
            yesterdayNoon.set(Calendar.HOUR_OF_DAY, 12);
            assertEquals("昨天", CCXUtil.getXYQFormatDate(CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", yesterdayNoon.getTime())));
        }
        assertEquals("2019年5月4日", CCXUtil.getXYQFormatDate("2019-05-04 10:00:00"));
        assertEquals("昨日", CCXUtil.getXYQFormatDate("昨日"));
        assertEquals("2024-05-06 07:08", DateUtil.getSimpleFormat("2024-05-06 07:08:09.123"));
        assertEquals("1小时5分钟", CCXUtil.getTimeDistanceString("08:00:00", "09:05:00"));
        assertEquals("40分钟", CCXUtil.getTimeDistanceString("2024-05-06 08:00:00", "2024-05-06 08:40:30"));
    }

    @Test
    public void lunarBirthdaysAreNamedAndFoundOnTheirDay() {
        assertEquals("1950年腊月三十", DateUtil.changeDate("1950-12-30", false));
        assertEquals("", DateUtil.changeDate("1950-13-01", false));
        // Lunar 2023: month 1 has 29 days, month 2 has 30 and is followed by a leap month 2.
        String[] days = DateUtil.getDays(2023, 1);
        assertEquals("廿九", days[days.length - 1]);
        assertEquals(30, DateUtil.getDays(2023, 2).length);

        // Spring Festival 2024, its eve (the 30th of the 12th month), and the 3rd month of 2023,
        // which starts after the leap month.
        assertTrue(lunar(2024, Calendar.FEBRUARY, 10).isToday("1950-01-01"));
        assertTrue(lunar(2024, Calendar.FEBRUARY, 9).isToday("1950-12-30"));
        assertTrue(lunar(2023, Calendar.APRIL, 20).isToday("1962-03-01"));
        assertFalse(lunar(2023, Calendar.APRIL, 20).isToday("1962-02-01"));
        assertFalse(lunar(2023, Calendar.APRIL, 20).isToday(""));
    }

    @Test
    public void zodiacPictureFollowsTheBirthYearOrTheAge() {
        assertEquals(R.drawable.animal_5, Lunar.getAnimalRes("2024", 0));
        assertEquals(R.drawable.animal_1, Lunar.getAnimalRes("1900", 0));
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1901;
        assertEquals(R.drawable.animal_2, Lunar.getAnimalRes("", age));
        assertEquals(-1, Lunar.getAnimalRes("", 0));
    }

    private static Lunar lunar(int year, int month, int day) {
        return new Lunar(new GregorianCalendar(year, month, day, 12, 0).getTimeInMillis());
    }
}
