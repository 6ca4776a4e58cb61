/*
 * Converts LogRecord structs to and from CORBA streams and Any values. read and write handle the
 * fields in the fixed order id, eventTime, info, passing id to RecordIdHelper and info to
 * ProducerLogRecordHelper. type() builds a matching struct TypeCode once and caches it, so insert
 * and extract can tag and check Any contents.
 */
package com.lorralix.cap.idl.logmanagement.logWriting;

import com.lorralix.cap.idl.logmanagement.RecordIdHelper;

public final class LogRecordHelper {
    private static org.omg.CORBA.TypeCode typeCode_ = null;

    public static void insert(
            org.omg.CORBA.Any any,
            LogRecord s) {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, s);
        // The struct is written to a scratch stream, then those bytes are loaded into the Any
        // under this struct's TypeCode.
        any.read_value(out.create_input_stream(), type());
    }

    public static LogRecord extract(org.omg.CORBA.Any any) {
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        } else {
            throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        if (typeCode_ == null) {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // Member order here must match the order read and write use, because a struct TypeCode
            // describes the wire layout.
            org.omg.CORBA.StructMember []_members0 = new org.omg.CORBA.StructMember[3];
            _members0[0] = new org.omg.CORBA.StructMember();
            (_members0[0]).name = "id";
            (_members0[0]).type = RecordIdHelper.type();
            _members0[1] = new org.omg.CORBA.StructMember();
            (_members0[1]).name = "eventTime";
            (_members0[1]).type = orb.get_primitive_tc(
                    org.omg.CORBA.TCKind.tk_string);
            _members0[2] = new org.omg.CORBA.StructMember();
            (_members0[2]).name = "info";
            (_members0[2]).type = ProducerLogRecordHelper.type();
            typeCode_ =
                    orb.create_struct_tc(id(), "LogRecord", _members0);
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:com.lorralix.cap.idl/logmanagement/logWriting/LogRecord:1.0";
    }

    public static LogRecord read(org.omg.CORBA.portable.InputStream in) {
        LogRecord s = new LogRecord();
        // Fields are read in the same order write emits them; swapping any two would misread the
        // stream.
        s.id = RecordIdHelper.read(in);
        s.eventTime = in.read_string();
        s.info = ProducerLogRecordHelper.read(in);
        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, LogRecord s) {
        RecordIdHelper.write(out, s.id);
        out.write_string(s.eventTime);
        ProducerLogRecordHelper.write(out, s.info);
    }
}
