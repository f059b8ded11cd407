/* Stand-in for the maker's library class ToolsDate (not served by any registry): parsing and formatting of the
 * server's dates, "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss". */
package com.benefit.buy.library.utils.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ToolsDate {
	private static final String DAY = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/** "yyyy-MM-dd" (or the start of a longer text) as a Date, null when it does not parse. */
	public static Date parseDate(String text) {
		return parse(text, DAY);
	}

	/** The date as "yyyy-MM-dd", null for null. */
	public static String parseDate(Date date) {
		return format(date, DAY);
	}

	/** "yyyy-MM-dd HH:mm:ss" as a Date, null when it does not parse. */
	public static Date parseDateTime(String text) {
		return parse(text, DATE_TIME);
	}

	/** The date as "yyyy-MM-dd", null for null. */
	public static String dateFormatDay(Date date) {
		return format(date, DAY);
	}

	/** The date as "yyyy-MM-dd HH:mm:ss", null for null. */
	public static String dateFormatNormal(Date date) {
		return format(date, DATE_TIME);
	}

	/** "yyyy-MM-dd HH:mm:ss" text as "HH:mm". Text that does not parse is returned as it is. */
	public static String formatDateToHHMM(String text) {
		Date date = parseDateTime(text);
		return date == null ? text : format(date, "HH:mm");
	}

	/** The day part "yyyy-MM-dd" of a date text. Text that does not parse is returned as it is. */
	public static String getStrDate(String text) {
		Date date = parseDate(text);
		return date == null ? text : format(date, DAY);
	}

	/** Today as "yyyy-MM-dd". */
	public static String getCurrentDate() {
		return format(new Date(), DAY);
	}

	/** The day "yyyy-MM-dd" that is days after the given one. Text that does not parse is returned as it is. */
	public static String getNextDay(String text, int days) {
		Date date = parseDate(text);
		if (date == null) {
			return text;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(c.getTime(), DAY);
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}
}
