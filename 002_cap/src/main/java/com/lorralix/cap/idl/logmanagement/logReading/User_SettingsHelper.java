/*
 * Marshals User_Settings through CORBA streams and Any values, and describes it with a struct
 * TypeCode that is built on first use and then cached. write and read handle the four fields in
 * one order, and insert and extract go through them.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

/**
 *	Generated from IDL definition of struct "User_Settings"
 */

public final class User_SettingsHelper
{
	private static org.omg.CORBA.TypeCode _type = null;

	public static void insert (org.omg.CORBA.Any any, User_Settings s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
		write (out,s);
		// Decodes the scratch stream back into the Any with the struct TypeCode, so the Any stores
		// typed content.
		any.read_value(out.create_input_stream(), type());
	}

	public static User_Settings extract (org.omg.CORBA.Any any)
	{
		// A mismatched TypeCode raises BAD_OPERATION.
		if ( any.type().equivalent( type() ) )
			return read(any.create_input_stream());
		throw new org.omg.CORBA.BAD_OPERATION();
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			org.omg.CORBA.StructMember[] members =new org.omg.CORBA.StructMember[4];
			// The two int fields use tk_long, the 32-bit CORBA integer, which matches read_long
			// and write_long below.
			members[0]=
				new org.omg.CORBA.StructMember(
					"refreshTime",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
					null);

			members[1]=
				new org.omg.CORBA.StructMember(
					"pageSize",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
					null);

			members[2]=
				new org.omg.CORBA.StructMember(
					"export_Path",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null);

			members[3]=
				new org.omg.CORBA.StructMember(
					"sortStatus",
					orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),
					null);

			_type =
				orb.create_struct_tc(
					User_SettingsHelper.id(),
					"User_Settings",
					members);
		}
		return _type;
	}

	public static String id ()
	{
		return "IDL:com.lorralix.cap.idl/logmanagement/logReading/User_Settings:1.0";
	}

	public static User_Settings read (org.omg.CORBA.portable.InputStream istream)
	{
		User_Settings new_one = new User_Settings();
		// For User_Settings(30, 50, "exports", true), write emits 30, 50, "exports", true in that
		// order, and read assigns them back to the same fields; both methods must change together.
		new_one.refreshTime = istream.read_long();
		new_one.pageSize = istream.read_long();
		new_one.export_Path = istream.read_string();
		new_one.sortStatus = istream.read_boolean();
		return new_one;
	}

	public static void write (org.omg.CORBA.portable.OutputStream ostream, User_Settings value )
	{
		ostream.write_long(value.refreshTime);
		ostream.write_long(value.pageSize);
		ostream.write_string(value.export_Path);
		ostream.write_boolean(value.sortStatus);
	}
}
