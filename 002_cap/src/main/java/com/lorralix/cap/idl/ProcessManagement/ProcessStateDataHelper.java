/*
 * Marshals ProcessStateData to and from CORBA streams and Any values and builds its TypeCode. read
 * and write both handle the fields in a fixed order, name then state, and each end must use that
 * same order.
 */
package com.lorralix.cap.idl.ProcessManagement;

public final class ProcessStateDataHelper
{
	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert(org.omg.CORBA.Any any, ProcessStateData s)
	{
		// insert writes the struct into a scratch stream, then loads the Any from it and tags it
		// with this struct's TypeCode.
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
		write (out, s);
		any.read_value(out.create_input_stream(), type());
	}
	public static ProcessStateData extract(org.omg.CORBA.Any any)
	{
		// An Any holding any other type is rejected with BAD_OPERATION instead of being misread.
		if (any.type().equivalent(type()))
		return read(any.create_input_stream());
		throw new org.omg.CORBA.BAD_OPERATION();
	}
	public static org.omg.CORBA.TypeCode type()
	{
		// The TypeCode is built on first use and cached in _type, so later calls return the same
		// object.
		if (_type == null)
		{
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
			_members[0] = new org.omg.CORBA.StructMember();
			_members[0].name = "processName";
			_members[0].type = orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
			_members[1] = new org.omg.CORBA.StructMember();
			_members[1].name = "processState";
			_members[1].type = orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_ushort);
			_type = orb.create_struct_tc(id(), "ProcessStateData",_members);
		}
		return _type;
	}
	public static String id()
	{
		return _id;
	}
	private static final String _id = "IDL:ProcessManagement/ProcessStateData:1.0";
	public static ProcessStateData read(org.omg.CORBA.portable.InputStream in)
	{
		ProcessStateData result = new ProcessStateData();
		result.processName = in.read_string();
		result.processState = in.read_ushort();
		return result;
	}
	public static void write(org.omg.CORBA.portable.OutputStream out, ProcessStateData s)
	{
		out.write_string(s.processName);
		out.write_ushort(s.processState);
	}
}
