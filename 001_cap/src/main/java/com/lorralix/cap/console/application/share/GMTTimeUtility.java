package com.lorralix.cap.console.application.share;

import com.lorralix.cap.api.CAP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
*	This class is used to get and format the Greenwich mean time.
*/
public class GMTTimeUtility
{
	/**
	* Constant. This field is type of time_format.
	*/
	public static final String UTCTimeFormat_ = "HHmmss.SSS'Z'";
	
	/**
	* Constant. This field is type of date_format.
	*/
	public static final String UTCDateFormat_ = "yyyyMMddHHmmss.SSS'Z'";
	
	/**
	*	INNER MEMBERS 
	*/
	
	/**
	* Constant. for "add zero '0'".
	*/
	private static final char addZero_ = '0';
	
	/**
	* Constant. for "add dot '.'".
	*/
	private static final char addDot_ = '.';
	
	/**
	* Constant. for "add zulu 'Z'".
	*/
	private static final char addZulu_ = 'Z';
	
	/**
	* Member field. This field is SimpleDateFormat's formDate, originally is null. 
	*/
	private static SimpleDateFormat fmtDate_ = null;
	
	/**
	* Member field. This field is SimpleDateFormat's locDate, originally is null. 
	*/
	private static SimpleDateFormat locDate_ = null;
	
	/**
	* Member field. This field is the GMT TimeZone, originally is null. 
	*/
	private static TimeZone GMT_ = null;
	
	/**
	* MEMBERS FOR TIME CONVERSION
	*/
	 
	/**
	* Member field. for time's conversion, originally is 0. 
	*/
	private static long BASE_DIFFERENCE_ = 0L;
	
	/**
	* Constant.  
	*/
	private static final long ONE_MINUTE_IN_UTCT_UNIT_ = 600000000L;

	/**
	* Constant.  
	*/
	private static final int ONE_MILLIS_IN_UTCT_UNIT_ = 10000;

	/**
	* Constant.  
	*/
	private static final int ONE_MINUTE_IN_MILLIS_ = 60000;

	/**
	* Constant.  
	*/	
	private static final long ONE_SECOND_IN_UTCT_UNIT_ = 10000000L;
	
	/**
	* Static initializer. Get the GMT TimeZone, create the date format for the GMT time and the date format
	* for the local time, and initial the base difference time.
	*/
	static
	{		
		// Order matters: GMT_ must be set before getGMTCalendar reads it. Both formats use
		// UTCDateFormat_, but fmtDate_ reads text as GMT and locDate_ reads it in the default time
		// zone.
		GMT_ = TimeZone.getTimeZone("GMT");
		Calendar cal = getGMTCalendar();

		fmtDate_ = new SimpleDateFormat(UTCDateFormat_);
		fmtDate_.setCalendar(cal);
		
		Calendar loc = getLocalCalendar();

		locDate_ = new SimpleDateFormat(UTCDateFormat_);
		locDate_.setCalendar(loc);
		
		initTimeBaseDifference();
	}
	
	/**
	* Calculation of the base difference time by the within function.
	*/
	private static void initTimeBaseDifference()
	{
		CAP.trDebug("GMTTimeUtility::initTimeBaseDifference {");
		// Initialise caculator
		Calendar omgBase = Calendar.getInstance();
		// Both bases are read in GMT, so the local zone does not shift their difference.
		omgBase.setTimeZone(TimeZone.getTimeZone("GMT"));

		Calendar sysBase = Calendar.getInstance();
		sysBase.setTimeZone(TimeZone.getTimeZone("GMT"));

		// Compute OMG time base in Milliseconds
		omgBase.set(1582, 9, 15, 0, 0, 0);
		// Calendar months are 0-based, so 9 is October. set() keeps the milliseconds that
		// getInstance() took, so each base may carry a stray fraction of a second.
		long omgBaseTime = omgBase.getTimeInMillis();
		CAP.trDebug("OMG Base Time: " + omgBaseTime + " " + omgBase.getTime().toString());


		sysBase.set(1970, 0, 1, 0, 0, 0);
		long sysBaseTime = sysBase.getTimeInMillis();
		CAP.trDebug("SYS Base Time: " + sysBaseTime + " " + sysBase.getTime().toString());
		
		//Get rid of precision under a second.
		BASE_DIFFERENCE_ = ((sysBaseTime-omgBaseTime)/1000)*1000;
		// Truncation keeps whole seconds only; with equal stray milliseconds the result is
		// 12219292800000 ms, that is 12219292800 s.
		CAP.trDebug("BASE_DIFFERENCE_: " + BASE_DIFFERENCE_);
		CAP.trDebug("GMTTimeUtility::initTimeBaseDifference }");
	}
	
	/**
	*	API Methods - Based on Standard Java System Time
	*/
	
	/**
	*	Get Current Java timestamp 
	*	@return long (Java system time)
	*/
	public static long getLongTime()
	{
		return System.currentTimeMillis();
	}
	
	/**
	*	Get current Calendar with GMT-TimeZone 
	*	@return Calendar (with GMT-TimeZone)
	*/
	private static Calendar getGMTCalendar()
	{
		// Each call returns a new calendar at the current instant, so callers may change it
		// without touching others.
		Calendar cal = (Calendar) Calendar.getInstance().clone();
		cal.setTimeZone(GMT_);
		return cal;
	}
	
	/**
	*	Get current TimePart of GMT-formatted current GMT-Time 
	*	@return String (time part of GMT-formatted current GMT-Time )
	*/
	public static String getTimePart()
	{
		StringBuffer buffer = new StringBuffer();
		addTimePart(getGMTCalendar(), buffer);
		return buffer.toString();
	}	
	
	/**
	*	Copy Calendar time into StringBuffer in correct format 
	*	@param cal the calendar in valid format
	*	@param res the buffer as result
	*/
	private static void addTimePart(Calendar cal, StringBuffer res)
	{
		// Writes HHmmss.SSSZ with zero padding to match UTCTimeFormat_; 9:05:07 and 45 ms give
		// "090507.045Z".
		int tmp;
		
		//Get hours
		if( (tmp=cal.get(Calendar.HOUR_OF_DAY)) < 10 )res.append(addZero_);
		res.append(tmp);
		
		//Get minutes
		if( (tmp=cal.get(Calendar.MINUTE)) < 10 )res.append(addZero_);
		res.append(tmp);
			
		//Get seconds
		if( (tmp=cal.get(Calendar.SECOND)) < 10 )res.append(addZero_);
		res.append(tmp);
		
		//Add '.' to seperate seconds and milliseconds
		res.append(addDot_);
		
		//Get milliseconds
		if( (tmp=cal.get(Calendar.MILLISECOND)) < 100) {
			// Milliseconds are padded to three digits: 7 becomes "007" and 45 becomes "045".
			res.append(addZero_);
			if( tmp < 10 )res.append(addZero_);
		}
		res.append(tmp);
		
		//Add ZULU identifier
		res.append(addZulu_);
	}

	/**
	*	Copy Calendar Date into StringBuffer in correct format 
	*	@param cal the calendar in valid format
	*	@param res the buffer as result
	*/
	private static void addDayPart(Calendar cal, StringBuffer res)
	{
		// Appends yyyyMMdd; the year is not padded, so this stays eight digits only for four-digit
		// years.
		int tmp;
		
		//Get the year
		res.append(cal.get(Calendar.YEAR));
		
		//Get the month
		if( (tmp=cal.get(Calendar.MONTH)+1) < 10 )res.append(addZero_);
		// Calendar.MONTH is 0-based, hence the +1 before padding.
		res.append(tmp);
		
		//Get the day
		if ( (tmp= cal.get(Calendar.DAY_OF_MONTH)) < 10 )res.append(addZero_);
		res.append(tmp);
	}
	
	/**
	*	Get UTC Time formatted as String 
	*	@return String
	*/
	public static String getGMTTime()
	{
		// Date followed by time gives the 19-character UTCDateFormat_ layout, so parseUTCDate can
		// read the result back.
		Calendar cal = getGMTCalendar();
 		StringBuffer res = new StringBuffer(22);
 		addDayPart(cal,res);
 		addTimePart(cal,res);
		return res.toString();
	}
	

	/**
	 * Same layout as getGMTTime, trailing 'Z' included, but the fields are read in the default
	 * time zone.
	 */
	public static String getLocTime()
	{
		Calendar cal = getLocalCalendar();
 		StringBuffer res = new StringBuffer(22);
 		addDayPart(cal,res);
 		addTimePart(cal,res);
		return res.toString();
	}
	
	/**
	*	Get UTC Time formatted as TimeHolder 
	*	@return TimeHolder
	*/
	public static TimeHolder getGMTTimeHolder()
	{
		Calendar cal = getGMTCalendar();

		// MONTH is passed 0-based as Calendar gives it, unlike the +1 in addDayPart.
		return new TimeHolder(
			cal.get(Calendar.YEAR),
			cal.get(Calendar.MONTH),
			cal.get(Calendar.DAY_OF_MONTH),
			cal.get(Calendar.HOUR_OF_DAY),
			cal.get(Calendar.MINUTE),
			cal.get(Calendar.SECOND),
			cal.get(Calendar.MILLISECOND),
			cal.getTimeInMillis()
		);
	}
	
	/**
	*	@param time Java timestamp
	*	@return UTC TimeHolder
	*/
	public static TimeHolder timeToGMTTimeHolder(long time)
	{
		Calendar cal = getGMTCalendar();
		// Fields are read in GMT from the given instant, and that instant is stored as passed in.
		cal.setTimeInMillis(time);
		return new TimeHolder(
			cal.get(Calendar.YEAR),
			cal.get(Calendar.MONTH),
			cal.get(Calendar.DAY_OF_MONTH),
			cal.get(Calendar.HOUR_OF_DAY),
			cal.get(Calendar.MINUTE),
			cal.get(Calendar.SECOND),
			cal.get(Calendar.MILLISECOND),
			time
		);		
	}
	
	/**
	*	Parse a String in UTC-Date format.
	* @param UTCDate the Greenwich mean date
	*	@return GMT Calendar
	* @exception ParseException Signals that an error has been reached unexpectedly while parsing. 
	*/	
	public static Calendar parseUTCDate(String UTCDate) throws ParseException
	{
		Calendar tcal = getGMTCalendar();
		// fmtDate_ is one shared SimpleDateFormat, which is not thread-safe, so every parse holds
		// its lock. The text is read as GMT in the UTCDateFormat_ layout.
		synchronized(fmtDate_) { tcal.setTime(fmtDate_.parse(UTCDate));	}
		return tcal;
	}
	

	
	/**
	*	Parse a String in UTC-Time format.
	* @param UTCTime the Greenwich mean time
	*	@return GMT Calendar
	* @exception ParseException Signals that an error has been reached unexpectedly while parsing. 
	*/
	public static Calendar parseUTCTime(String UTCTime) throws ParseException
	{
		Calendar tcal = getGMTCalendar();
		StringBuffer buffer = new StringBuffer();
		// Prefixes today's GMT date so a time-only string fits the full format; "123045.000Z"
		// becomes today's yyyyMMdd followed by it.
		addDayPart(tcal,buffer);
		buffer.append(UTCTime);
		synchronized(fmtDate_) { tcal.setTime(fmtDate_.parse(buffer.toString()));	}
		return tcal;
	}

	/**
	*	Get Calendar with local TimeZone 
	*	@return Calendar (with local TimeZone)
	*/
	private static Calendar getLocalCalendar()
	{
		Calendar loc = (Calendar) Calendar.getInstance().clone();
		return loc;
	}
	
	/**
	*	Parse a String of local-Date-Format 
	*	@param UTCDate String of local-Date-Format
	*	@return Calendar Calendar (with local TimeZone)
	* @exception ParseException Signals that an error has been reached unexpectedly while parsing. 
	*/
	public static Calendar parseLocDate(String UTCDate) throws ParseException
	{
		Calendar tcal = getLocalCalendar();
		// Same layout as parseUTCDate but read in the default time zone; locked for the same
		// reason.
		synchronized(locDate_) { tcal.setTime(locDate_.parse(UTCDate));	}
		return tcal;
	}
	
	/**
	*	Parse a String of GMT-Date-Format into String of local-Date-Format. 
	*	@param gmt String of GMT-Date-Format
	*	@return String the normal time string
	* @exception ParseException Signals that an error has been reached unexpectedly while parsing. 
	*/
	public static String fromGMTtoMormalFormat(String gmt) throws ParseException
	{
		// Parsed with the local-zone format. The result drops milliseconds and pads each field to
		// two digits, as yyyy-MM-dd HH:mm:ss, so 9 is shown as "09".
		Calendar calendar = parseLocDate(gmt);
		calendar.setTimeZone(TimeZone.getDefault());
		int year= calendar.get(Calendar.YEAR);
		int month= calendar.get(Calendar.MONTH)+1;
		int day= calendar.get(Calendar.DAY_OF_MONTH);
		int hour= calendar.get(Calendar.HOUR_OF_DAY);
		int min= calendar.get(Calendar.MINUTE);
		int second= calendar.get(Calendar.SECOND);
		String monthStr = Integer.toString(month);
		if(monthStr.length()==1)
		{
			monthStr = "0"+monthStr;
		}
		String dayStr = Integer.toString(day);
		if(dayStr.length()==1)
		{
			dayStr = "0"+dayStr;
		}
		String hourStr = Integer.toString(hour);
		if(hourStr.length()==1)
		{
			hourStr = "0"+hourStr;
		}
		String minStr = Integer.toString(min);
		if(minStr.length()==1)
		{
			minStr = "0"+minStr;
		}
		String secondStr =Integer.toString(second);
		if(secondStr.length()==1)
		{
			secondStr= "0"+secondStr;
		}
		return year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minStr + ":" + secondStr;
	}
	
	public static long getOneMinuteinUtcT()
	{
	  // UTC time units are 100 ns: one millisecond is 10000 units, one second is 10^7, and one
	  // minute is 60 * 10^7 = 600000000.
	  return ONE_MINUTE_IN_UTCT_UNIT_;
	}
	
	public static long getOneSecondInUtcT()
	{
	  return ONE_SECOND_IN_UTCT_UNIT_;
	}
}
