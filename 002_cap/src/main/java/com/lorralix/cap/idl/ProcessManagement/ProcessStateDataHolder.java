/*
 * Wraps one ProcessStateData for use as an out or inout argument, with _read, _write and _type
 * delegating to ProcessStateDataHelper; value stays null until it is set or read.
 */
package com.lorralix.cap.idl.ProcessManagement;

public final class ProcessStateDataHolder
	implements org.omg.CORBA.portable.Streamable
{
	public ProcessStateData value;

	public ProcessStateDataHolder()
	{
	}
	public ProcessStateDataHolder(ProcessStateData initial)
	{
		value = initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = ProcessStateDataHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		ProcessStateDataHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return ProcessStateDataHelper.type();
	}
}
