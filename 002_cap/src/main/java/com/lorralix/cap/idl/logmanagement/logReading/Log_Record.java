/*
 * Holds one log entry as a mutable struct: a numeric record id plus seven strings for event time,
 * component, function, event type, operator, terminal and free text. Log_RecordHelper marshals the
 * fields in declaration order.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL definition of struct "Log_Record"
 */

public final class Log_Record
	implements org.omg.CORBA.portable.IDLEntity
{		
	private static final String _id = "IDL:com.lorralix.cap.idl/logmanagement/logReading/Log_Record:1.0";

	/**
	 * Marshaled through RecordIdHelper rather than a primitive write, so its wire form is whatever
	 * that helper defines.
	 */
	public long id;
	public String eventTime;
	public String compontentName;
	public String functionName;
	public String eventType;
	public String operatorName;
	public String terminalName;
	public String freeText;


	public Log_Record ()
	{
	}

	public Log_Record(
		long id,
		String eventTime,
		String compontentName,
		String functionName,
		String eventType,
		String operatorName,
		String terminalName,
		String freeText)
	{
		this.id = id;
		this.eventTime = eventTime;
		this.compontentName = compontentName;
		this.functionName = functionName;
		this.eventType = eventType;
		this.operatorName = operatorName;
		this.terminalName = terminalName;
		this.freeText = freeText;
	}
}
