/*
 * Wraps a Filter_Criteria in a mutable value slot so it can be filled from or written to a CORBA
 * stream; each stream and type call delegates to Filter_CriteriaHelper.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL definition of struct "Filter_Criteria"
 */

public final class Filter_CriteriaHolder	implements org.omg.CORBA.portable.Streamable
{
	public Filter_Criteria value;

	public Filter_CriteriaHolder ()
	{
	}
	public Filter_CriteriaHolder(final Filter_Criteria initial)
	{
		value = initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = Filter_CriteriaHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		Filter_CriteriaHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return Filter_CriteriaHelper.type();
	}
}
