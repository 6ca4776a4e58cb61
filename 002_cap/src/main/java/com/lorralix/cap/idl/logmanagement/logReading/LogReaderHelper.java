/*
 * Marshals LogReader object references and turns generic CORBA objects into LogReader instances.
 * narrow and unchecked_narrow first try a plain cast, which succeeds when the object already
 * implements LogReader. Otherwise they wrap the object's delegate in a new _LogReaderStub. narrow
 * also checks the repository id, while unchecked_narrow and read do not. The interface TypeCode is
 * built once and cached.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL interface "LogReader"
 */

public final class LogReaderHelper
{
	public LogReaderHelper()
	{
	}

	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert (org.omg.CORBA.Any any, LogReader s)
	{
		any.insert_Object(s, type() );
	}

	public static LogReader extract (org.omg.CORBA.Any any)
	{
		if ( any.type().equivalent( type() ) )
			return narrow(any.extract_Object());
		throw new org.omg.CORBA.BAD_OPERATION();
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			_type = orb.create_interface_tc(id(),"LogReader");
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:com.lorralix.cap.idl/logmanagement/logReading/LogReader:1.0";
	}

	public static LogReader read (final org.omg.CORBA.portable.InputStream in)
	{
		final org.omg.CORBA.Object obj = in.read_Object();
		try
		{
			return ( LogReader ) obj;
		}
		catch( ClassCastException ex1 )
		{
			final org.omg.CORBA.portable.ObjectImpl obj2 = ( org.omg.CORBA.portable.ObjectImpl ) obj;
			final _LogReaderStub stub = new _LogReaderStub();
			stub._set_delegate(obj2._get_delegate());
			return stub;
		}
	}

	public static void write (final org.omg.CORBA.portable.OutputStream out, final LogReader s)
	{
		out.write_Object( s );
	}

	public static LogReader narrow (final org.omg.CORBA.Object obj)
	{
		// A null reference narrows to null rather than failing.
		if( obj == null )
			return null;
		try
		{
			return ( LogReader ) obj;
		}
		catch( ClassCastException ex1 )
		{
			// Asks the object whether it supports this interface's repository id; if it does not,
			// BAD_PARAM is thrown.
			if( obj._is_a( id() ) )
			{
				final _LogReaderStub stub = new _LogReaderStub();
				final org.omg.CORBA.portable.ObjectImpl objimpl = ( org.omg.CORBA.portable.ObjectImpl ) obj;
				stub._set_delegate(objimpl._get_delegate());
				return stub;
			}
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	public static LogReader unchecked_narrow( final org.omg.CORBA.Object obj )
	{
		if( obj == null )
		{
			return null;
		}
		try
		{
			return ( LogReader ) obj;
		}
		catch( final ClassCastException ex1 )
		{
			// No repository id check is made here, so the caller must already know the object is a
			// LogReader.
			final _LogReaderStub stub = new _LogReaderStub();
			final org.omg.CORBA.portable.ObjectImpl objimpl = ( org.omg.CORBA.portable.ObjectImpl ) obj;
			stub._set_delegate(objimpl._get_delegate());
			return stub;
		}
	}
}
