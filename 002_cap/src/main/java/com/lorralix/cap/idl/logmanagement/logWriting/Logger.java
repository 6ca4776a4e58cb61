package com.lorralix.cap.idl.logmanagement.logWriting;

/**
 *	logWriting组件的接口
 */
public interface Logger
	extends LoggerOperations,
        org.omg.CORBA.Object,
		org.omg.CORBA.portable.IDLEntity
{
}
