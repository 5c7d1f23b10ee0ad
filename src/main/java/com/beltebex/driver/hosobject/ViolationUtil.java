package com.beltebex.driver.hosobject;

import android.util.Pair;

import com.beltebex.driver.utility.Utilities;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Time formatting and parsing for the duty rules. Event dates and times are UTC DBC values (yyyyMMdd, HHmmss);
 * home terminal times are given with the terminal's offset from UTC in hours (e.g. -5).
 */
public class ViolationUtil {

	private static final String HOME_TERMINAL_DATE_TIME_FORMAT = Utilities.DBC_DATE_FORMAT + Utilities.DBC_TIME_FORMAT;

	/**
	 * Formats seconds as hours and minutes, e.g. "02:05", "71:30" or "-00:45".
	 */
	public static String toHoursAndMinutes(long lSeconds) {
		long lAbsSeconds = Math.abs(lSeconds);
		return String.format(Locale.US, "%s%02d:%02d", lSeconds < 0 ? "-" : "", lAbsSeconds / 3600, (lAbsSeconds % 3600) / 60);
	}

	/**
	 * Formats seconds as hours, minutes and seconds, e.g. "02:05:09".
	 */
	public static String toHoursMinutesSeconds(long lSeconds) {
		long lAbsSeconds = Math.abs(lSeconds);
		return String.format(Locale.US, "%s%02d:%02d:%02d", lSeconds < 0 ? "-" : "", lAbsSeconds / 3600, (lAbsSeconds % 3600) / 60, lAbsSeconds % 60);
	}

	/**
	 * Parses a home terminal date and time.
	 * @param sDateTime - yyyyMMddHHmmss in home terminal time.
	 * @param iUtcOffsetHours - The home terminal's offset from UTC in hours.
	 */
	public static Date parseHomeTerminalDateTime(String sDateTime, int iUtcOffsetHours) throws ParseException {
		return Utilities.getSimpleDateFormatter(HOME_TERMINAL_DATE_TIME_FORMAT, getHomeTerminalTimeZone(iUtcOffsetHours)).parse(sDateTime);
	}

	/**
	 * Formats a date as home terminal yyyyMMdd.
	 */
	public static String formatHomeTerminalDate(Date dtDate, int iUtcOffsetHours) {
		return Utilities.getSimpleDateFormatter(Utilities.DBC_DATE_FORMAT, getHomeTerminalTimeZone(iUtcOffsetHours)).format(dtDate);
	}

	/**
	 * Formats a date as UTC date and time.
	 * @return { yyyyMMdd, HHmmss }
	 */
	public static String[] formatUtcDateTime(Date dtDate) {
		Pair<String, String> utcDateTime = Utilities.getDateTime(dtDate);
		return new String[] { utcDateTime.first, utcDateTime.second };
	}

	/**
	 * Parses a UTC date (yyyyMMdd) and time (HHmmss).
	 */
	public static Date createUtcTimestampDate(String sDate, String sTime) throws ParseException {
		return Utilities.getDbcDateTimeFormatter().parse(sDate + " " + sTime);
	}

	private static TimeZone getHomeTerminalTimeZone(int iUtcOffsetHours) {
		return new SimpleTimeZone(iUtcOffsetHours * 3600000, "HomeTerminal");
	}
}
