/*
 * Wraps a ProcessStateData array so getProcessState can pass it out as a parameter; the servant
 * fills value, and _read, _write and _type delegate to ProcessStateDataSequenceHelper.
 */
package com.lorralix.cap.idl.ProcessManagement;

public final class ProcessStateDataSequenceHolder
	implements org.omg.CORBA.portable.Streamable
{
	public ProcessStateData[] value;

	public ProcessStateDataSequenceHolder()
	{
	}
	public ProcessStateDataSequenceHolder(ProcessStateData[] initial)
	{
		value = initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = ProcessStateDataSequenceHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		ProcessStateDataSequenceHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return ProcessStateDataSequenceHelper.type();
	}
}
