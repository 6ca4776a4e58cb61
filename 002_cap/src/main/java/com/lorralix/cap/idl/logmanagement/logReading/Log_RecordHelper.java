/*
 * Converts Log_Record to and from CORBA streams and Any values, and supplies its struct TypeCode.
 * read and write walk the eight fields in a fixed order; they pass the id field to RecordIdHelper
 * and handle the rest as strings. insert and extract reuse read and write. type() builds the
 * TypeCode once and keeps it in a static cache.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

import com.lorralix.cap.idl.logmanagement.RecordIdHelper;

/**
 *	Generated from IDL definition of struct "Log_Record"
 */

public final class Log_RecordHelper
{
	/**
	 * Null until the first type() call; later calls return the cached instance.
	 */
	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert (org.omg.CORBA.Any any, Log_Record s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
		write (out,s);
		// The Any re-reads the freshly encoded bytes with this struct's TypeCode, so it ends up
		// holding both value and type.
		any.read_value(out.create_input_stream(), type());
	}

	public static Log_Record extract (org.omg.CORBA.Any any)
	{
		// Content of any other type raises BAD_OPERATION rather than being decoded as a
		// Log_Record.
		if ( any.type().equivalent( type() ) )
			return read(any.create_input_stream());
		throw new org.omg.CORBA.BAD_OPERATION();
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			org.omg.CORBA.StructMember[] members =new org.omg.CORBA.StructMember[8];
			// The id member takes its TypeCode from RecordIdHelper, which keeps the description
			// consistent with how read and write encode that field.
			members[0]=
				new org.omg.CORBA.StructMember(
					"id",
					RecordIdHelper.type(),
					null);

			members[1]=
				new org.omg.CORBA.StructMember(
					"eventTime",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[2]=
				new org.omg.CORBA.StructMember(
					"compontentName",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[3]=
				new org.omg.CORBA.StructMember(
					"functionName",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[4]=
				new org.omg.CORBA.StructMember(
					"eventType",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[5]=
				new org.omg.CORBA.StructMember(
					"operatorName",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[6]=
				new org.omg.CORBA.StructMember(
					"terminalName",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[7]=
				new org.omg.CORBA.StructMember(
					"freeText",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			_type =
				orb.create_struct_tc(
					Log_RecordHelper.id(),
					"Log_Record",
					members);
		}
		return _type;
	}

	public static String id ()
	{
		return "IDL:com.lorralix.cap.idl/logmanagement/logReading/Log_Record:1.0";
	}

	public static Log_Record read (org.omg.CORBA.portable.InputStream istream)
	{
		Log_Record new_one = new Log_Record();
		// Read order must match write and the TypeCode member order: id first, then the seven
		// strings from eventTime to freeText.
		new_one.id = RecordIdHelper.read(istream);
		new_one.eventTime = istream.read_string();
		new_one.compontentName = istream.read_string();
		new_one.functionName = istream.read_string();
		new_one.eventType = istream.read_string();
		new_one.operatorName = istream.read_string();
		new_one.terminalName = istream.read_string();
		new_one.freeText = istream.read_string();
		return new_one;
	}

	public static void write (org.omg.CORBA.portable.OutputStream ostream, Log_Record value )
	{
		RecordIdHelper.write(ostream,value.id);
		ostream.write_string(value.eventTime);
		ostream.write_string(value.compontentName);
		ostream.write_string(value.functionName);
		ostream.write_string(value.eventType);
		ostream.write_string(value.operatorName);
		ostream.write_string(value.terminalName);
		ostream.write_string(value.freeText);
	}
}
