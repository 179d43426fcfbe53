// Stand-in for the host: date formatting in the "yyyy-MM-dd HH:mm:ss" form.
package com.fenvoza.framework.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String toString(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	public static String toDateTimeString(Date date) {
		return toString(date, FORMAT);
	}

	public static String getCurrentDateTime() {
		return toDateTimeString(new Date());
	}

	/**
	 * Null when the text is not a date-time.
	 */
	public static Date parseDateTime(String s) {
		try {
			return s == null ? null : new SimpleDateFormat(FORMAT).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}
}
