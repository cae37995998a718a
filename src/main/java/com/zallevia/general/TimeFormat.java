/*
 * Formats millisecond timestamps and durations as short strings in the default time zone, and
 * truncates a timestamp to local midnight. Hours, minutes and seconds are padded to two digits;
 * days and months are not.
 */
package com.zallevia.general;

import java.util.Calendar;

public class TimeFormat {

	public static String formatDateTime(long timestamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		String minuteS = padTwoDigits(cal.get(Calendar.MINUTE));
		String hourS = padTwoDigits(cal.get(Calendar.HOUR_OF_DAY));
		int year = cal.get(Calendar.YEAR);
		String day = "" + (cal.get(Calendar.DATE));
		String monthS = "" + (1 + cal.get(Calendar.MONTH));
		// Day comes first: day.month.year - HH:mm.
		return (day + "." + monthS + "." + year + " - " + hourS + ":" + minuteS);
	}

	public static String formatDate(long timestamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		String day = "" + (cal.get(Calendar.DATE));
		String monthS = "" + (1 + cal.get(Calendar.MONTH));
		return (day + "." + monthS + ".");
	}

	public static String formatDuration(long duration) {
		long m = duration / (60 * 1000);
		// 125000 ms gives m = 2 and s = 5, printed as "2:05"; leftover milliseconds are dropped.
		long s = (duration - (m * (60 * 1000))) / 1000;
		String secondS = padTwoDigits((int) s);
		return (m + ":" + secondS);
	}

	public static long startOfDay(long until) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(until);
		// The fields are set in the calendar's default zone, so the result is local midnight of
		// that day.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static String padTwoDigits(final int value) {
		String s = String.valueOf(value);
		if (s.length() < 2)
			s = "0" + s;
		return s;
	}

}
