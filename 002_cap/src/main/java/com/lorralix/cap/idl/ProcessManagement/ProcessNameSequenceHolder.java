/*
 * Holds a String[] so a process-name sequence can be passed as an out or inout argument, with
 * _read, _write and _type all delegating to ProcessNameSequenceHelper.
 */
package com.lorralix.cap.idl.ProcessManagement;

public final class ProcessNameSequenceHolder
	implements org.omg.CORBA.portable.Streamable
{
	public String[] value;

	public ProcessNameSequenceHolder()
	{
	}
	public ProcessNameSequenceHolder(String[] initial)
	{
		value = initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = ProcessNameSequenceHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		ProcessNameSequenceHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return ProcessNameSequenceHelper.type();
	}
}
