/*
 * Formats and parses dates with SimpleDateFormat patterns, using DATE_TIME_FMT as the default, and
 * reads the year in the default time zone.
 */
package net.fenvilin.commons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类。
 */
public abstract class DateUtils {

	public static final String DATE_TIME_FMT = "yyyy-MM-dd HH:mm:ss";

	private DateUtils() {
	}

	public static String formatDate(Date date, String pattern) {
		// A new formatter is made on every call, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatDateTime(Date date) {
		return formatDate(date, DATE_TIME_FMT);
	}

	/**
	 * 当前时间按格式输出。
	 */
	public static String nowDate(String pattern) {
		return formatDate(new Date(), pattern);
	}

	public static Date toDate(String text, String pattern) {
		try {
			// Parsing is lenient by default, so an out-of-range field such as month 13 rolls over
			// instead of failing; a ParseException becomes an unchecked IllegalArgumentException.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static int year(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}
}
