/*
 * Converts Filter_Criteria to and from CORBA streams and Any values, and describes it with a
 * TypeCode. write and read handle the six strings in one fixed order, and insert and extract go
 * through them. type() builds the struct TypeCode on its first call and caches it in a static
 * field for later calls.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL definition of struct "Filter_Criteria"
 */

public final class Filter_CriteriaHelper
{
	/**
	 * Cached TypeCode; null until the first type() call builds it.
	 */
	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert (org.omg.CORBA.Any any, Filter_Criteria s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
		write (out,s);
		// Reads the just-marshaled bytes back into the Any together with the struct TypeCode, so
		// the Any holds both the encoded value and its type.
		any.read_value(out.create_input_stream(), type());
	}

	public static Filter_Criteria extract (org.omg.CORBA.Any any)
	{
		// Only a TypeCode equivalent to this struct's is accepted; any other content raises
		// BAD_OPERATION instead of being decoded as a Filter_Criteria.
		if ( any.type().equivalent( type() ) )
			return read(any.create_input_stream());
		throw new org.omg.CORBA.BAD_OPERATION();
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			// Member order here must match the order read and write use, because receivers decode
			// by position.
			org.omg.CORBA.StructMember[] members =new org.omg.CORBA.StructMember[6];
			members[0]=
				new org.omg.CORBA.StructMember(
					"fromEventTime",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[1]=
				new org.omg.CORBA.StructMember(
					"toEventTime",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[2]=
				new org.omg.CORBA.StructMember(
					"eventLevel",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[3]=
				new org.omg.CORBA.StructMember(
					"operatorName",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[4]=
				new org.omg.CORBA.StructMember(
					"terminalName",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[5]=
				new org.omg.CORBA.StructMember(
					"domain",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			_type =
				orb.create_struct_tc(
					Filter_CriteriaHelper.id(),
					"Filter_Criteria",
					members);
		}
		return _type;
	}

	public static String id ()
	{
		return "IDL:com.lorralix.cap.idl/logmanagement/logReading/Filter_Criteria:1.0";
	}

	public static Filter_Criteria read (org.omg.CORBA.portable.InputStream istream)
	{
		Filter_Criteria new_one = new Filter_Criteria();
		// Fields are read in the same order write emits them; a sender using another order would
		// put values into the wrong fields.
		new_one.fromEventTime = istream.read_string();
		new_one.toEventTime = istream.read_string();
		new_one.eventLevel = istream.read_string();
		new_one.operatorName = istream.read_string();
		new_one.terminalName = istream.read_string();
		new_one.domain = istream.read_string();
		return new_one;
	}

	public static void write (org.omg.CORBA.portable.OutputStream ostream, Filter_Criteria value )
	{
		ostream.write_string(value.fromEventTime);
		ostream.write_string(value.toEventTime);
		ostream.write_string(value.eventLevel);
		ostream.write_string(value.operatorName);
		ostream.write_string(value.terminalName);
		ostream.write_string(value.domain);
	}
}
