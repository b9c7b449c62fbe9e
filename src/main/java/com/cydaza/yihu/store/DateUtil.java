package com.cydaza.yihu.store;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The dates the server sends and reads: days as yyyy-MM-dd, times as yyyy-MM-dd HH:mm:ss. */
public class DateUtil {
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	public static String formatCalendarDate(Calendar calendar) {
		return formatDate(calendar.getTime());
	}

	/** An amount of money with two decimals, e.g. 12.5 gives "12.50". */
	public static String formatTwoDecimals(float value) {
		return new DecimalFormat("0.00").format(value);
	}

	/** The day of a yyyy-MM-dd text (a time after it is ignored), or null if it is none. */
	public static Date parseDate(String text) {
		return parse(text, DATE_FORMAT);
	}

	/** The time of a yyyy-MM-dd HH:mm:ss text, or null if it is none. */
	public static Date parseDateTime(String text) {
		return parse(text, DATE_TIME_FORMAT);
	}

	private static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Whole years from the date until today: an age, or years of work. */
	public static int getAge(Date date) {
		Calendar from = Calendar.getInstance();
		from.setTime(date);
		Calendar today = Calendar.getInstance();
		int years = today.get(Calendar.YEAR) - from.get(Calendar.YEAR);
		if (today.get(Calendar.MONTH) < from.get(Calendar.MONTH)
				|| (today.get(Calendar.MONTH) == from.get(Calendar.MONTH)
						&& today.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		return years;
	}

	/** Calendar days from b to a (a - b), whatever the times of day. */
	public static long daysBetweenCalendars(Calendar a, Calendar b) {
		return dayNumber(a) - dayNumber(b);
	}

	/** Calendar days from b to a (a - b), whatever the times of day. */
	public static long daysBetweenDates(Date a, Date b) {
		return daysBetweenCalendars(toCalendar(a), toCalendar(b));
	}

	/** The days from start up to the day before end that are in holidays (yyyy-MM-dd). */
	public static ArrayList<Calendar> findMatchingDays(Calendar start, Calendar end,
			ArrayList<String> holidays) {
		ArrayList<Calendar> days = new ArrayList<Calendar>();
		Calendar day = (Calendar) start.clone();
		while (daysBetweenCalendars(end, day) > 0) {
			if (holidays.contains(formatCalendarDate(day))) {
				days.add((Calendar) day.clone());
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	public static ArrayList<Calendar> findMatchingDaysBetween(Date start, Date end,
			ArrayList<String> holidays) {
		return findMatchingDays(toCalendar(start), toCalendar(end), holidays);
	}

	private static Calendar toCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/** The number of the calendar's day, counted in days from 1970-01-01. */
	private static long dayNumber(Calendar calendar) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / DAY_MILLIS;
	}
}
