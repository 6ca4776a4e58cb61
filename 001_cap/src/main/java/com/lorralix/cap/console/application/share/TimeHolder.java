/*
 * Holds one moment as separate public, mutable calendar fields plus a long tms_ value, and prints
 * the calendar fields as dot-separated text.
 */
package com.lorralix.cap.console.application.share;

public class TimeHolder{
	
	/**
	 * 年
	 */
	public int 	year_ = 0;
	
	/**
	 * 月
	 */
	public int 	month_ = 0;
	
	/**
	 * 日
	 */
	public int day_ = 0;
	
	/**
	 * 时
	 */
	public int hour_ = 0;
	
	/**
	 * 分
	 */
	public int minute_ = 0;

	/**
	 * 秒
	 */
	public int second_ = 0;

	/**
	 * 毫秒
	 */
	public int ms_ = 0;
	
	/**
	 * COTS时间
	 */
	public long tms_ = 0;
	
	/**
	 * 构造函数
	 *
	 */
	public TimeHolder(int year, int month, int day, int hour, int minute, int second, int ms, long tms){
		// Values are stored exactly as passed, with no range check, so a month of 13 or a negative
		// ms stays as given.
		this.year_ = year;
		this.month_ = month;
		this.day_ = day;
		this.hour_ = hour;
		this.minute_ = minute;
		this.second_ = second;
		this.ms_ = ms;
		this.tms_ = tms;
	}
	
	/**
	 * 输出格式为:
	 * 年.月.日.时.分.秒.毫秒
	 * 
	 * @return String
	 */
	public String toString(){
		// Fields are appended without padding and tms_ is left out, so fields 1, 3, 5, 9, 7, 2, 40
		// print as 1.3.5.9.7.2.40.
		StringBuffer res = new StringBuffer();
		
		res.append(this.year_);
		res.append(".");
		res.append(this.month_);
		res.append(".");
		res.append(this.day_);
		res.append(".");
		res.append(this.hour_);
		res.append(".");
		res.append(this.minute_);
		res.append(".");
		res.append(this.second_);
		res.append(".");
		res.append(this.ms_);
		
		return res.toString();
	}
}
