/*
 * Converts Logger object references to and from streams and Any values. A reference that is not
 * already a Logger instance is wrapped in a _LoggerStub that shares the original delegate. narrow
 * first checks the repository id with _is_a, while read and unchecked_narrow wrap without that
 * check. type() caches an interface TypeCode built on first use.
 */
package com.lorralix.cap.idl.logmanagement.logWriting;

public final class LoggerHelper
{
	private static org.omg.CORBA.TypeCode typeCode_ = null;

	public static void insert(
			org.omg.CORBA.Any any,
			Logger s)
	{
		any.insert_Object(s, type());
	}

	public static Logger extract(org.omg.CORBA.Any any)
	{
		if (any.type().equivalent(type())) {
			// The object taken from the Any passes through narrow, so a reference that does not
			// support Logger raises BAD_PARAM.
			return narrow(any.extract_Object());
		} else {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}

	public static org.omg.CORBA.TypeCode type()
	{
		if (typeCode_ == null) {
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			typeCode_ =
			orb.create_interface_tc(id(), "Logger");
		}
		return typeCode_;
	}

	public static String id()
	{
		return "IDL:com.lorralix.cap.idl/logmanagement/logWriting/Logger:1.0";
	}

	public static Logger read(org.omg.CORBA.portable.InputStream in)
	{
		Logger s;
		org.omg.CORBA.Object obj = in.read_Object();
		try {
			s = (Logger) obj;
			return s;
		} catch (ClassCastException ex) {
			// The cast failed, so the reference is rewrapped: the new stub reuses the received
			// object's delegate for its calls.
			s = new _LoggerStub();
			org.omg.CORBA.portable.ObjectImpl o =
					(org.omg.CORBA.portable.ObjectImpl) obj;
			((_LoggerStub) s)._set_delegate(o._get_delegate());
			return s;
		}
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, Logger s)
	{
		out.write_Object(s);
	}

	public static Logger narrow(org.omg.CORBA.Object val)
	{
		Logger o;
		if (val != null) {
			try {
				o = (Logger) val;
				return o;
			} catch (ClassCastException ex) {
				// _is_a asks whether the object supports the Logger repository id; if it does not,
				// BAD_PARAM is thrown.
				if (val._is_a(id())) {
					o = new _LoggerStub();
					org.omg.CORBA.portable.ObjectImpl obj =
							(org.omg.CORBA.portable.ObjectImpl) val;
					((_LoggerStub) o)._set_delegate(obj._get_delegate());
					return o;
				} else {
					throw new org.omg.CORBA.BAD_PARAM();
				}
			}
		} else {
			// A null reference narrows to null rather than raising an error.
			return null;
		}
	}

	public static Logger unchecked_narrow(
			org.omg.CORBA.Object val)
	{
		Logger o;
		if (val != null) {
			try {
				o = (Logger) val;
				return o;
			} catch (ClassCastException ex) {
				o = new _LoggerStub();
				org.omg.CORBA.portable.ObjectImpl obj =
						(org.omg.CORBA.portable.ObjectImpl) val;
				((_LoggerStub) o)._set_delegate(obj._get_delegate());
				return o;
			}
		} else {
			return null;
		}
	}
}
