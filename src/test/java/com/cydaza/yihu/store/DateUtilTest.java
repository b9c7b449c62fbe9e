/*
 * Checks the date helpers that the requests and screens rely on: calendar-day differences,
 * yyyy-MM-dd formatting, two-decimal amounts, parsing the server's days and times, picking
 * holidays out of a span of service days, and age from a birth date. Each test builds fixed local
 * times with at(), so results depend only on the fields given.
 */
package com.cydaza.yihu.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    /**
     * Takes a 1-based month and subtracts one because Calendar months are zero-based. clear()
     * first drops the current time that getInstance() filled in, so seconds and milliseconds are
     * zero and two calls with equal arguments give equal Dates, which the parse assertions compare
     * with equals.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c;
    }

    @Test
    public void daysBetweenCountsCalendarDaysWhateverTheTimeOfDay() {
        // a late start and an early end still make one day
        assertEquals(1, DateUtil.daysBetweenCalendars(at(2024, 5, 2, 0, 10), at(2024, 5, 1, 23, 30)));
        // The later time comes first and the count is first minus second; both times fall on the
        // same day here, so the answer is 0.
        assertEquals(0, DateUtil.daysBetweenCalendars(at(2024, 5, 1, 23, 59), at(2024, 5, 1, 0, 0)));
        // across a month's end, a leap day and a year's end; reversed gives a negative count
        assertEquals(5, DateUtil.daysBetweenCalendars(at(2024, 3, 3, 9, 0), at(2024, 2, 27, 18, 0)));
        assertEquals(-2, DateUtil.daysBetweenCalendars(at(2023, 12, 31, 12, 0), at(2024, 1, 2, 8, 0)));
        // Between 20:00 on the 1st and 08:00 on the 4th only 2.5 days pass, yet 3 is expected: the
        // Date form also counts calendar days rather than rounding elapsed time.
        assertEquals(3, DateUtil.daysBetweenDates(at(2024, 5, 4, 8, 0).getTime(), at(2024, 5, 1, 20, 0).getTime()));
    }

    @Test
    public void formatsWhatTheRequestsSend() {
        assertEquals("2024-05-01", DateUtil.formatCalendarDate(at(2024, 5, 1, 23, 59)));
        assertEquals("2023-12-09", DateUtil.formatDate(at(2023, 12, 9, 0, 0).getTime()));
        // The result is padded to two places (12.5 gives "12.50"), and a negative amount keeps its
        // sign.
        assertEquals("12.50", DateUtil.formatTwoDecimals(12.5f));
        assertEquals("0.01", DateUtil.formatTwoDecimals(0.01f));
        assertEquals("-199.00", DateUtil.formatTwoDecimals(-199f));
    }

    @Test
    public void parsesTheServersDaysAndTimes() {
        assertEquals(at(2024, 5, 1, 8, 30).getTime(), DateUtil.parseDateTime("2024-05-01 08:30:00"));
        assertEquals(at(2024, 5, 1, 0, 0).getTime(), DateUtil.parseDate("2024-05-01"));
        // a day read from a date-time keeps the day only
        assertEquals(at(2024, 5, 1, 0, 0).getTime(), DateUtil.parseDate("2024-05-01 08:30:00"));
        // A bare day has no time part, so parseDateTime returns null instead of throwing.
        assertNull(DateUtil.parseDateTime("2024-05-01"));
        assertNull(DateUtil.parseDate("五月一日"));
    }

    @Test
    public void findsTheHolidaysAmongTheServiceDays() {
        ArrayList<String> holidays = new ArrayList<String>(
                Arrays.asList("2024-04-30", "2024-05-01", "2024-05-03", "2024-05-06"));
        // the service days are 05-01 .. 05-05: the end day is not one of them
        ArrayList<Calendar> days = DateUtil.findMatchingDays(at(2024, 5, 1, 10, 0), at(2024, 5, 6, 10, 0), holidays);
        // 04-30 falls before the start and 05-06 is the excluded end day, so only 05-01 and 05-03
        // match, in day order.
        assertEquals(2, days.size());
        assertEquals("2024-05-01", DateUtil.formatCalendarDate(days.get(0)));
        assertEquals("2024-05-03", DateUtil.formatCalendarDate(days.get(1)));

        // The days are 04-30, 05-01 and 05-02, with 05-03 excluded as the end day, so the holidays
        // 04-30 and 05-01 give 2.
        Date start = DateUtil.parseDateTime("2024-04-30 08:00:00");
        Date end = DateUtil.parseDateTime("2024-05-03 08:00:00");
        assertEquals(2, DateUtil.findMatchingDaysBetween(start, end, holidays).size());
    }

    @Test
    public void ageCountsOnlyTheBirthdaysPassed() {
        // The expected age is measured from today, so the test holds on any run date.
        Calendar today = Calendar.getInstance();
        Calendar birth = (Calendar) today.clone();
        birth.add(Calendar.YEAR, -30);
        assertEquals(30, DateUtil.getAge(birth.getTime()));
        birth.add(Calendar.DAY_OF_MONTH, 1);
        // Moving the birth date one day later means this year's birthday has not come yet, so one
        // year less is counted.
        assertEquals(29, DateUtil.getAge(birth.getTime()));
    }
}
