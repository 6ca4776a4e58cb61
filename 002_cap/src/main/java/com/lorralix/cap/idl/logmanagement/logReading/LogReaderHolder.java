/*
 * Holds a LogReader reference in a mutable value slot for stream-based parameter passing; reading,
 * writing and the TypeCode all delegate to LogReaderHelper, so _read casts the reference or wraps
 * it in a stub.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL interface "LogReader"
 */

public final class LogReaderHolder	implements org.omg.CORBA.portable.Streamable
{
	public LogReader value;

	public LogReaderHolder ()
	{
	}
	public LogReaderHolder(final LogReader initial)
	{
		value = initial;
	}
	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		value = LogReaderHelper.read(in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		LogReaderHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return LogReaderHelper.type();
	}
}
