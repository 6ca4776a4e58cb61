package com.lorralix.cap.log.server;

import com.lorralix.cap.idl.logmanagement.logWriting.ProducerLogRecord;

/**
 * Holder for one record. Appenders read pLogRecord fields directly, so pLogRecord must not be
 * null.
 */
public class LogRecord
{
	// the number of this record
	public int logID = 0;
	
	// this field stores the logTime 
	public String eventTime = null;
	
	// this field store all the record value (hostname, logdata ...)
	public ProducerLogRecord pLogRecord = null;

	// constructor: use the static method createLogRecord instead of this
	private LogRecord(String time, int logId, ProducerLogRecord pLR)
	{
		logID = logId;
		eventTime = time;
		pLogRecord = pLR;
	}
	
	// create a LogRecord with all the parameters
	public static LogRecord createLogRecord(String time, int logId, ProducerLogRecord pLR)
	{
		return new LogRecord(time, logId, pLR);
	}
}
