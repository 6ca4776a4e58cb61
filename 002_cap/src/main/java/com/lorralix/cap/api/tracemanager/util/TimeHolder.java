package com.lorralix.cap.api.tracemanager.util;

/**
 * This class represents the time holder.
 * 
 */

public class TimeHolder {
	/**
	 * Fields are public and set without range checks. month_ is 0-based when filled from a
	 * Calendar.
	 */
	public int year_ = 0;
	public int month_ = 0;
	public int day_ = 0;

	public int hour_ = 0;
	public int minute_ = 0;
	public int second_ = 0;
	public int ms_ = 0;

	public long tms_ = 0;

	/**
	 * Create a new <code>TimeHolder</code>
	 * 
	 * @param year
	 *            the year
	 * @param month
	 *            the month (0-11)
	 * @param day
	 *            the day (1-31)
	 * @param hour
	 *            the hour (0-23)
	 * @param minute
	 *            the minute (0-59)
	 * @param second
	 *            the second (0-59)
	 * @param ms
	 *            the ms (0-999)
	 * @param tms
	 *            the long - the number of milliseconds that have passed since
	 *            January 1, 1970 00:00:00.000 GMT.
	 */
	public TimeHolder(int year, int month, int day, int hour, int minute,
			int second, int ms, long tms) {
		year_ = year;
		month_ = month;
		day_ = day;

		hour_ = hour;
		minute_ = minute;
		second_ = second;
		ms_ = ms;

		tms_ = tms;
	}

	/**
	 * Parts are joined with dots, unpadded, and the month is left 0-based. month_ 2, day_ 5 and
	 * hour_ 9 appear as 2.5.9. tms_ is not included.
	 */
	public String toString() {
		StringBuffer res = new StringBuffer();
		res.append(year_);
		res.append(".");
		res.append(month_);
		res.append(".");
		res.append(day_);
		res.append(".");

		res.append(hour_);
		res.append(".");
		res.append(minute_);
		res.append(".");
		res.append(second_);
		res.append(".");
		res.append(ms_);
		return res.toString();
	}
}
