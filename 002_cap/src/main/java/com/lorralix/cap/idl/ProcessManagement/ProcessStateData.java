/*
 * Record of one process's name and state code; the helper marshals processState as an unsigned
 * short, so wire values above 32767 appear negative here.
 */
package com.lorralix.cap.idl.ProcessManagement;

public final class ProcessStateData
	implements org.omg.CORBA.portable.IDLEntity
{
	private static final String _id = "IDL:ProcessManagement/ProcessStateData:1.0";

	public ProcessStateData()
	{
	}

	public ProcessStateData(
		String _processName,
		short _processState
	)
	{
		this.processName = _processName;
		this.processState = _processState;
	}

	public String processName;
	public short processState;
}
