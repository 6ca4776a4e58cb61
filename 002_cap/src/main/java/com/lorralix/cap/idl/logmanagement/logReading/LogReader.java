package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL interface "LogReader"
 */

public interface LogReader
	extends LogReaderOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
