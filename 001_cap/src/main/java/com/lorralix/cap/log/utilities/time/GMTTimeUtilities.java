package com.lorralix.cap.log.utilities.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class GMTTimeUtilities
{

	public final static String UTCTimeFormat_="HHmmss.SSS'Z'";
	public final static String UTCDateFormat_="yyyyMMddHHmmss.SSS'Z'";

	private final static char addZero_='0';
	private final static char addDot_='.';
	private final static char addZulu_='Z';

	private static SimpleDateFormat fmtDate_=null;
	private static TimeZone GMT_=null;

	private static long BASE_DIFFERENCE_=0;

	private final static long ONE_MINUTE_IN_UTCT_UNIT=600000000L;
	private static final int ONE_MILLIS_IN_UTCT_UNIT=10000;
	private static final int ONE_MINUTE_IN_MILLIS=60000;
	private static final long ONE_SECOND_IN_UTCT_UNIT=10000000;

	public GMTTimeUtilities()
	{
	}
	
	/**
	 * GMT_ must be set before getGMTCalendar runs, since that method copies GMT_ into the calendar
	 * it returns.
	 */
	static
	{
		GMT_=TimeZone.getTimeZone("GMT");
		Calendar cal = getGMTCalendar();
		fmtDate_=new SimpleDateFormat(UTCDateFormat_);
		fmtDate_.setCalendar(cal);
		initTimeBaseDifference();
	}
	
	private static Calendar getLocalCalendar(){
		Calendar loc=(Calendar)Calendar.getInstance().clone();
		loc.setTimeZone(TimeZone.getDefault());
		return loc;
	}
	
	/**
	 * Uses the same layout as getGMTTime but reads the default zone, so the trailing 'Z' is
	 * appended even though the time is local.
	 */
	public static String getLocTime(){
		Calendar cal=getLocalCalendar();
		StringBuffer res=new StringBuffer(22);
		addDayPart(cal,res);
		addTimePart(cal,res);
		return res.toString();
	}
	
	/**
	 * Calendar.set leaves in place the milliseconds taken from getInstance, so each base is
	 * truncated to whole seconds before the subtraction. Months are zero-based, so 9 is the tenth
	 * month.
	 */
	private static void initTimeBaseDifference()
	{
		Calendar omgBase=Calendar.getInstance();
		Calendar sysBase=Calendar.getInstance();
		omgBase.set(1582, 9, 15, 0, 0, 0);
		long omgBaseTime=omgBase.getTimeInMillis();
		omgBaseTime=(omgBaseTime/1000)*1000;
		sysBase.set(1970,0,1,0,0,0);
		long sysBaseTime=sysBase.getTimeInMillis();
		sysBaseTime=(sysBaseTime/1000)*1000;
		BASE_DIFFERENCE_=sysBaseTime-omgBaseTime;
	}
	
	
	public static long getLongTime(){
			return System.currentTimeMillis();
	}	
	
	private static Calendar getGMTCalendar(){
		Calendar cal=(Calendar)Calendar.getInstance().clone();
		cal.setTimeZone(GMT_);
		return cal;
	}
	
	public static String getTimePart(){
		StringBuffer str=new StringBuffer();
		addTimePart(getGMTCalendar(),str);
		return str.toString();
	}
	
	/**
	 * Fields 11 to 14 are the Calendar constants HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. For
	 * example, 9:05:03 with 7 ms gives "090503.007Z".
	 */
	private static void addTimePart(Calendar cal,StringBuffer res){
		int tmp;
		if ((tmp=cal.get(11))<10)
			res.append(addZero_);
		res.append(tmp);
		if ((tmp=cal.get(12))<10)
			res.append(addZero_);
		res.append(tmp);
		if ((tmp=cal.get(13))<10)
			res.append(addZero_);
		res.append(tmp);
		res.append(addDot_);
		// Milliseconds are padded to three digits: below 100 gets one zero and below 10 a second
		// one, so 45 becomes "045".
		if ((tmp=cal.get(14))<100){
			res.append(addZero_);
			if (tmp<10)
				res.append(addZero_);
		}
		res.append(tmp);
		res.append(addZulu_);
	}
	
	
	/**
	 * The year is appended unpadded. Calendar months are zero-based, so month index 2 is written
	 * as "03".
	 */
	private static void addDayPart(Calendar cal,StringBuffer res){
		int tmp;
		res.append(cal.get(Calendar.YEAR));
		if ((tmp=cal.get(Calendar.MONTH)+1)<10)
			res.append(addZero_);
		res.append(tmp);
		if ((tmp=cal.get(Calendar.DAY_OF_MONTH))<10)
			res.append(addZero_);
		res.append(tmp);
	}
	
	public static String getGMTTime(){
		Calendar cal=getGMTCalendar();
		StringBuffer res=new StringBuffer(22);
		addDayPart(cal,res);
		addTimePart(cal,res);
		return res.toString();
	}
	
	/**
	 * Month is passed as Calendar's zero-based value, not the calendar month.
	 */
	public static TimeHolder getGMTTimeHolder(){
		Calendar cal=getGMTCalendar();		
		return new TimeHolder(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND),cal.get(Calendar.MILLISECOND),cal.getTimeInMillis());
	}
	
	public static TimeHolder timeToGMTTimeHolder(long time){
		Calendar cal=getGMTCalendar();
		cal.setTimeInMillis(time);
		return new TimeHolder(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND),cal.get(Calendar.MILLISECOND),time);
	}
	
	public static Calendar parseUTCDate(String UTCDate) throws ParseException
	{
		Calendar tcal = getGMTCalendar();
		// The shared formatter is locked for each parse, and input that does not match its pattern
		// throws ParseException.
		synchronized(fmtDate_) {
			tcal.setTime(fmtDate_.parse(UTCDate));
		}
		return tcal;
	}
	
	/**
	 * Prefixes the current GMT date to the given time string, so the result is that time of day on
	 * today's GMT date.
	 */
	public static Calendar parseUTCTime(String UTCTime) throws ParseException{
		Calendar tcal=getGMTCalendar();
		StringBuffer str=new StringBuffer();
		addDayPart(tcal,str);
		str.append(UTCTime);
		synchronized(fmtDate_){
			tcal.setTime(fmtDate_.parse(str.toString()));
		}
		return tcal;
	}	
}
