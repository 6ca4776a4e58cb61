/*
 * Gives a Log_Record a mutable value slot so it can be passed as an out or inout value; _read,
 * _write and _type each delegate to Log_RecordHelper.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL definition of struct "Log_Record"
 */

public final class Log_RecordHolder	implements org.omg.CORBA.portable.Streamable
{
	public Log_Record value;

	public Log_RecordHolder ()
	{
	}
	public Log_RecordHolder(final Log_Record initial)
	{
		value = initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = Log_RecordHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		Log_RecordHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return Log_RecordHelper.type();
	}
}
