package com.lorralix.cap.api.tracemanager.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helpers for GMT time strings and calendars.
 * 
 */

public class GMTTimeUtilities {
	/**
	 * Normal time format
	 */
	public final static String UTCTimeFormat_ = "HHmmss.SSS'Z'";
	/**
	 * Normal date format
	 */
	public final static String UTCDateFormat_ = "yyyyMMddHHmmss.SSS'Z'";

	private final static char addZero_ = '0';
	private final static char addDot_ = '.';
	private final static char addZulu_ = 'Z';

	/**
	 * Shared by both parse methods. SimpleDateFormat is not thread-safe, hence the synchronized
	 * blocks around parse.
	 */
	private static SimpleDateFormat fmtDate_ = null;
	
	static {
		Calendar cal = getGMTCalendar();
		fmtDate_ = new SimpleDateFormat(UTCDateFormat_);
		fmtDate_.setCalendar(cal);
	};

	/**
	 * Gets the long time
	 */
	public static long getLongTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Both the fields and the instant are moved back by the shift. The time zone stays the default
	 * one, so getTime() differs from the current instant by the shift.
	 */
	private static Calendar getGMTCalendar() {
		Calendar cal = (Calendar) Calendar.getInstance().clone();
		// shift back by the default zone's offset, including summer/winter time
		int dstOffset = TimeZone.getDefault().getOffset(cal.getTimeInMillis());
		// The full offset in milliseconds is applied: +05:30 is 19800000 ms, so the half hour
		// is removed from the fields as well.
		cal.add(Calendar.MILLISECOND, -dstOffset);
		return cal;
	}

	/**
	 * Gets the TimePart string string.
	 */
	public static String getTimePart() {
		StringBuffer str = new StringBuffer();
		addTimePart(getGMTCalendar(), str);
		return str.toString();
	}

	/**
	 * Appends HHmmss.SSS'Z' zero-padded to match UTCTimeFormat_, so 9:05:07.042 gives 090507.042Z.
	 */
	private static void addTimePart(Calendar cal, StringBuffer res) {
		int tmp;
		if ((tmp = cal.get(Calendar.HOUR_OF_DAY)) < 10)
			res.append(addZero_);
		res.append(tmp);
		if ((tmp = cal.get(Calendar.MINUTE)) < 10)
			res.append(addZero_);
		res.append(tmp);
		if ((tmp = cal.get(Calendar.SECOND)) < 10)
			res.append(addZero_);
		res.append(tmp);

		res.append(addDot_);
		if ((tmp = cal.get(Calendar.MILLISECOND)) < 100) {
			res.append(addZero_);
			if (tmp < 10)
				res.append(addZero_);
		}
		res.append(tmp);
		res.append(addZulu_);
	}

	/**
	 * Calendar.MONTH is 0-based, hence the + 1. The year is appended unpadded.
	 */
	private static void addDayPart(Calendar cal, StringBuffer res) {
		res.append(cal.get(Calendar.YEAR));
		int tmp;
		if ((tmp = cal.get(Calendar.MONTH) + 1) < 10)
			res.append(addZero_);
		res.append(tmp);
		if ((tmp = cal.get(Calendar.DAY_OF_MONTH)) < 10)
			res.append(addZero_);
		res.append(tmp);
	}

	/**
	 * Gets the local time in the same form as getGMTTime.
	 */
	public static String getLocTime() {
		Calendar cal = Calendar.getInstance();
		StringBuffer res = new StringBuffer(22);
		addDayPart(cal, res);
		addTimePart(cal, res);
		return res.toString();
	}

	/**
	 * Gets the GMT time.
	 */
	public static String getGMTTime() {
		Calendar cal = getGMTCalendar();

		// A four-digit year gives 19 characters, within the initial capacity of 22.
		StringBuffer res = new StringBuffer(22);
		addDayPart(cal, res);
		addTimePart(cal, res);

		return res.toString();
	}

	/**
	 * Gets the time holder including GMT
	 */
	public static TimeHolder getGMTTimeHolder() {
		Calendar cal = getGMTCalendar();
		// The month stays 0-based. The shifted fields are GMT, so they read as GMT give the epoch
		// milliseconds: the shifted instant plus the zone's offset at it.
		return new TimeHolder(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal
						.get(Calendar.SECOND), cal
						.get(Calendar.MILLISECOND), cal.getTime().getTime()
						+ cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
	}

	/**
	 * Parses the <code>UTCDate</code> as date
	 * 
	 * @param UTCDate
	 *            the UTC date
	 * @return the parsed calendar
	 * @exception ParseException
	 *                if an unparseable date.
	 */
	public static Calendar parseUTCDate(String UTCDate) throws ParseException {
		Calendar tcal = getGMTCalendar();
		synchronized (fmtDate_) {
			tcal.setTime(fmtDate_.parse(UTCDate));
		}
		return tcal;
	}

	/**
	 * Parses the <code>UTCTime</code> as time
	 * 
	 * @param UTCTime
	 *            the UTC time
	 * @return the parsed calendar
	 * @exception ParseException
	 *                if an unparseable time.
	 */
	public static Calendar parseUTCTime(String UTCTime) throws ParseException {
		// UTCTime must match UTCTimeFormat_. The date from the shifted calendar is prepended so
		// the whole string matches UTCDateFormat_.
		Calendar tcal = getGMTCalendar();
		StringBuffer str = new StringBuffer();
		addDayPart(tcal, str);
		str.append(UTCTime);
		synchronized (fmtDate_) {
			tcal.setTime(fmtDate_.parse(str.toString()));
		}
		return tcal;
	}
}
