/*
 * Converts event time strings between compact numeric patterns and display forms, and checks that
 * date and time parts lie in range. Each conversion method builds its own SimpleDateFormat
 * instances, parses in the JVM default time zone and returns null when parsing fails, so the calls
 * share no state. The three- and four-argument testDate overloads fill in the missing parts and
 * delegate to the five-argument version, which clears one flag on every failed check instead of
 * returning early.
 */
package com.lorralix.cap.console.application.function;

import com.lorralix.cap.api.CAP;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * DateFormatter 类 获取日期时间
 *
 */
public class DateFormatter {
	String dat = null;
	Date date2 = new Date();
	SimpleDateFormat dateFor1 = new SimpleDateFormat();
	SimpleDateFormat
	dateFormat_ = new SimpleDateFormat("yyyyMMddHHmmss.SSS'Z'");
	String dt = null;
	ParsePosition pos = new ParsePosition(0);

	public DateFormatter() {
	}


	public String convertToLocalDate(String eventTime) {
		DateFormat dateFor1 = new SimpleDateFormat("yyyyMMddHHmm");

		String localDate = null;
		Date date = null;
		Date date1 = new Date();

		SimpleDateFormat yearExtract = new SimpleDateFormat("yyyy");

		yearExtract.setTimeZone(TimeZone.getTimeZone("GMT"));
		String yy = yearExtract.format(date1);

		String str = yy + eventTime;
		try {
			date = dateFor1.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
			return localDate;
		}

		dateFor1.setTimeZone(TimeZone.getTimeZone("GMT"));

		localDate = dateFor1.format(date);
		return localDate;
	}

	/**
	 * convert to localTime
	 * @param eventTime
	 * @return
	 */
	public String convertToLocalTime(String eventTime) {
		CAP.trDebug("DateFormatter::convertToLocalDate...{");
		// The quoted 'Z' is matched as literal text, so the input is read as default-zone time,
		// not UTC. The no-argument SimpleDateFormat then renders it in the locale's default short
		// date-time pattern in that same zone. Returns null without tracing if parsing fails.
		DateFormat dateFor1 = new SimpleDateFormat("yyyyMMddHHmmss.SSS'Z'");

		SimpleDateFormat formatter = null;
		String localDate = null;
		Date date = null;

		try {
			date = dateFor1.parse(eventTime);
		} catch (Exception e)
		{
			return localDate;
		}

		formatter = new SimpleDateFormat();

		formatter.setTimeZone(TimeZone.getDefault());
		localDate = formatter.format(date);
		CAP.trDebug("DateFormatter::convertToLocalDate...{");
		return localDate;
	}

	/**
	 * Parses yyyyMMddHHmm in the default zone but formats the locale's abbreviated weekday in GMT,
	 * so in zones away from GMT a time near midnight can yield the neighbouring day. Returns null
	 * after printing the stack trace on a parse error.
	 */
	public String getDay(String eventTime) {
		DateFormat dateFor1 = new SimpleDateFormat("yyyyMMddHHmm");

		String dayInWeek = null;
		Date date = null;
		SimpleDateFormat formatter = null;

		try {
			date = dateFor1.parse(eventTime);
		} catch (Exception e) {
			e.printStackTrace();
			return dayInWeek;
		}

		formatter = new SimpleDateFormat("EEE");

		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		dayInWeek = formatter.format(date);
		return dayInWeek;
	}


	// "MM/dd/yy hh:mm a" to yyyyMMddHHmmss.SSS'Z'
	public String localTimeToSimpleDate(String eventTime) {

		CAP.trDebug("DateFormatter::localTimeToSimpleDate...{");

	    String localDate = eventTime;
	    Date date = new Date();
	    String dt = null;

	    // Both formats use the default zone, so the trailing Z in the output is literal text and
	    // nothing is converted to UTC. A ParseException is traced and leaves dt null, which is
	    // then returned.
	    DateFormat dateFor1 = new SimpleDateFormat("yyyyMMddHHmmss.SSS'Z'");
	    SimpleDateFormat dateFormat_ = new SimpleDateFormat(
	            "MM/dd/yy hh:mm a");

	    try {
	      date = dateFormat_.parse(eventTime);
	      dt =dateFor1.format(date);
	    }
	    catch (ParseException e) {
	    	CAP.trException(e);
	    }

		CAP.trDebug("DateFormatter::localTimeToSimpleDate...}");
		return dt;

	}

	public boolean testDate(String year1, String month1, String day1) {
		CAP.trDebug("DateFormatter::testDate...{");

		String hour1 = "00";
		String minute1 = "00";

		boolean status = testDate(year1, month1, day1, hour1, minute1);

		CAP.trDebug("DateFormatter::testdate...}");

		return status;
	}

	/**
	 * The year is fixed at 0001, and since 1 is not divisible by 4 this overload rejects February
	 * 29.
	 */
	public boolean testDate(String month1, String day1, String hour1,
			String minute1) {

		CAP.trDebug("DateFormatter::testdate...{");

		String year1 = "0001";
		boolean status = testDate(year1, month1, day1, hour1, minute1);
		CAP.trDebug("DateFormatter::testdate...}");
		return status;
	}

	// DateFormat yyyyMMddHHmm
	public boolean testDate(String year1, String month1, String day1,
			String hour1, String minute1) {
		CAP.trDebug("DateFormatter::testdate...{");

		final int Jan = 31, Mar = 31, Apr = 30, May = 31, Jun = 30, Jul = 31, Aug = 31, Sep = 30, Oct = 31, Nov = 30, Dec = 31;
		final int January = 1, February = 2, March = 3, April = 4, May_ = 5, June = 6, July = 7, August = 8, September = 9, October = 10, November = 11, December = 12;
		boolean flag = true;
		int month = -1;
		int day = -1;
		int year = -1;
		int hour = -1;
		int minute = -1;

		// A wrong length only clears flag; parsing and every later check still run, and any single
		// failed check makes the result false.
		if (month1.length() != 2 || // month 2 char's
				year1.length() != 4 || // year 4 char's
				minute1.length() != 2 || // minutes 2 char's
				hour1.length() != 2 || // hour 2 char's
				day1.length() != 2) // day 2 char's
			flag = false;

		try {
			month = Integer.parseInt(month1);
			day = Integer.parseInt(day1);
			year = Integer.parseInt(year1);
			hour = Integer.parseInt(hour1);
			minute = Integer.parseInt(minute1);

		} catch (Exception e) {
			flag = false;
		}

		if (minute >= 60 || minute < 0)
			flag = false;

		if (hour >= 24 || hour < 0)
			flag = false;

		if (month > 12 || month < 1)
			flag = false;

		if (year < 0)
			flag = false;

		if (day < 1)
			flag = false;

		// A failed parse leaves the ints at -1, which the range checks above already reject and
		// which matches no case here. February allows 29 days exactly when year % 4 == 0,
		// otherwise 28.
		switch (month) {
		case January:

			if (day > Jan)
				flag = false;
			break;

		case February:

			if (year % 4 == 0) {
				if (day > 29)
					flag = false;
			} else {
				if (day > 28)
					flag = false;
			}
			break;

		case March:

			if (day > Mar)
				flag = false;
			break;

		case April:

			if (day > Apr)
				flag = false;
			break;

		case May_:

			if (day > May)
				flag = false;
			break;

		case June:

			if (day > Jun)
				flag = false;
			break;

		case July:

			if (day > Jul)
				flag = false;
			break;

		case August:

			if (day > Aug)
				flag = false;
			break;

		case September:

			if (day > Sep)
				flag = false;
			break;

		case October:

			if (day > Oct)
				flag = false;
			break;

		case November:

			if (day > Nov)
				flag = false;
			break;

		case December:

			if (day > Dec)
				flag = false;
			break;
		}
		CAP.trDebug("DateFormatter::testdate...}");
		return flag;
	}

}
