/*
 * Parses timestamps in the fixed pattern with the default locale. It reformats them, compares them
 * with today, and measures the gap between two of them in seconds. Text that does not parse is
 * returned unchanged by format, and makes the comparisons return false.
 */
package com.yy.util.date;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化；日期文字为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateFormatter {
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 按格式输出当前时间 */
	public static String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/** 把日期文字按格式输出，不是日期时原样返回 */
	public static String format(String date, String pattern) {
		Date parsed = parse(date);
		// Example: "2020-03-05 14:07:00" with pattern "HH:mm" gives "14:07".
		return parsed == null ? date : new SimpleDateFormat(pattern, Locale.getDefault()).format(parsed);
	}

	/** 动态等的时间：今天的只显示时分，其余带日期 */
	public static String formatTime(String date) {
		// A date that does not parse is not counted as today and is returned as given.
		return format(date, isToday(date) ? "HH:mm" : "yyyy-MM-dd HH:mm");
	}

	/** type 为 2 时总带日期，否则同 formatTime(date) */
	public static String formatTime(String date, int type) {
		return type == 2 ? format(date, "yyyy-MM-dd HH:mm") : formatTime(date);
	}

	public static boolean isToday(String date) {
		return isSame(date, Calendar.DAY_OF_YEAR);
	}

	public static boolean isThisYear(String date) {
		return isSame(date, Calendar.YEAR);
	}

	/** 与今天同年，且（field 为 DAY_OF_YEAR 时）同一天 */
	private static boolean isSame(String date, int field) {
		Date parsed = parse(date);
		if (parsed == null) {
			return false;
		}
		Calendar then = Calendar.getInstance();
		then.setTime(parsed);
		Calendar now = Calendar.getInstance();
		// For YEAR, the two conditions compare the same field, so only the year matters.
		return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(field) == now.get(field);
	}

	private static Date parse(String date) {
		// Parsing with a ParsePosition returns null on failure rather than throwing.
		return date == null ? null : new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date, new ParsePosition(0));
	}

	/** date 晚于 lastDate 的秒数；有一个不是日期时为 Long.MAX_VALUE */
	public static long getTimeDiff(String date, String lastDate) {
		Date current = parse(date);
		Date last = parse(lastDate);
		if (current == null || last == null) {
			return Long.MAX_VALUE;
		}
		// Integer division drops partial seconds, and the result is negative when date is earlier.
		return (current.getTime() - last.getTime()) / 1000;
	}

}
