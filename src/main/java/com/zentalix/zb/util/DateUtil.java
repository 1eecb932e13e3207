package com.zentalix.zb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the app and the server write them. Check times, publish times and start dates all use
 * yyyy-MM-dd HH:mm:ss, so they compare with each other.
 */
public class DateUtil {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/** Now in milliseconds, which sorts in time order. */
	public static long getLongDate() {
		return System.currentTimeMillis();
	}

	/** Now moved by the given number of days, e.g. -7 for a week ago. */
	public static String getDateDefore(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return new SimpleDateFormat(DATE_TIME).format(calendar.getTime());
	}

	public static String getyyyy_MM_dd_HH_mm_ss() {
		return new SimpleDateFormat(DATE_TIME).format(new Date());
	}

	/** Below 0 when a is earlier than b, 0 when equal, above 0 when later. */
	public static int compareDateyyyyMMddHHmmss(String a, String b) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
		return format.parse(a).compareTo(format.parse(b));
	}

	/** The time of day of a date, or "" for none. */
	public static String getFormatHHmmss(Date date) {
		return date == null ? "" : new SimpleDateFormat("HH:mm:ss").format(date);
	}

	public static String getTimestamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	public static String getyyyyMMddHHmmssSSS() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}
}
