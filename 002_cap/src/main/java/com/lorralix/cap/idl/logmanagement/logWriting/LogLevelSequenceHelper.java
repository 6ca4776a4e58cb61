/*
 * Marshals a sequence of log levels as a Java short array, writing a ulong length followed by the
 * elements as unsigned shorts. insert and extract move that array in and out of a CORBA Any, using
 * an aliased, unbounded sequence TypeCode that type() builds on first use and caches in typeCode_.
 */
package com.lorralix.cap.idl.logmanagement.logWriting;

import com.lorralix.cap.idl.logmanagement.LogLevelHelper;

public final class LogLevelSequenceHelper {
    /**
     * Cached TypeCode; null until the first type() call builds it.
     */
    private static org.omg.CORBA.TypeCode typeCode_ = null;

    public static void insert(
            org.omg.CORBA.Any any,
            short[] s) {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, s);
        any.read_value(out.create_input_stream(), type());
    }

    public static short[] extract(org.omg.CORBA.Any any) {
        // Only Anys whose TypeCode is equivalent to this alias are read; any other content raises
        // BAD_OPERATION.
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        } else {
            throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        if (typeCode_ == null) {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // A bound of 0 makes the sequence unbounded; the element type comes from
            // LogLevelHelper.
            typeCode_ = orb.create_alias_tc(id(), "LogLevelSequence",
                    orb.create_sequence_tc(0, LogLevelHelper.type()));
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:com.lorralix.cap.idl/logmanagement/logWriting/LogLevelSequence:1.0";
    }

    public static short[] read(org.omg.CORBA.portable.InputStream in) {
        // The length prefix sets the array size, so a length of 0 gives an empty array.
        int _len0 = in.read_ulong();
        short _val[] = new short[_len0];
        in.read_ushort_array(_val, 0, _len0);
        return _val;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, short[] s) {
        int _len0 = s.length;
        out.write_ulong(_len0);
        out.write_ushort_array(s, 0, _len0);
    }

}
