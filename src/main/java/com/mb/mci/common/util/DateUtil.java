package com.mb.mci.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text in a SimpleDateFormat pattern.
 */
public class DateUtil {

	/**
	 * Now, in the pattern.
	 */
	public static String getDateFormat(String pattern) {
		return date2Str(new Date(), pattern);
	}

	public static String getTodayString(String pattern) {
		return getDateFormat(pattern);
	}

	public static String date2Str(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
