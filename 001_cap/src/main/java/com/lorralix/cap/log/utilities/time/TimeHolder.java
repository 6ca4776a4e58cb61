/*
 * Plain holder for a broken-down time (year down to milliseconds) plus the same instant in epoch
 * millis. GMTTimeUtilities fills it, so month_ is zero-based as Calendar returns it.
 */
package com.lorralix.cap.log.utilities.time;

public class TimeHolder 
{
    public int year_=0;
    public int month_=0;
    public int day_=0;
		
    public int hour_=0;
    public int minute_=0;
    public int second_=0;		
    public int ms_=0;

    public long tms_=0;
	
    public TimeHolder(int year,int month,int day,int hour,int minute,int second,int ms,long tms)
    {
	year_=year;
	month_=month;
	day_=day;
	hour_=hour;
	minute_=minute;
	second_=second;
	ms_=ms;
	tms_=tms;	
    }
		
    /**
     * Joins the fields with dots and no padding, so month 0, day 5 and hour 9 appear as "0.5.9".
     */
    public String toString()
    {
	StringBuffer res=new StringBuffer();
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
