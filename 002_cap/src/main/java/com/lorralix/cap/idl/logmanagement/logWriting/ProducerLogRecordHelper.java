/*
 * Converts ProducerLogRecord structs to and from CORBA streams and Any values. The six fields go
 * on the wire in a fixed order: four strings, then the level through LogLevelHelper, then logData.
 * read, write and the struct TypeCode from type() all follow that order. The TypeCode is built on
 * first use and cached, and insert and extract rely on it to tag and check Any contents.
 */
package com.lorralix.cap.idl.logmanagement.logWriting;

import com.lorralix.cap.idl.logmanagement.LogLevelHelper;

public final class ProducerLogRecordHelper {
    /**
     * Null until type() runs once; later calls reuse it.
     */
    private static org.omg.CORBA.TypeCode typeCode_ = null;

    public static void insert(
            org.omg.CORBA.Any any,
            ProducerLogRecord s) {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, s);
        // The record is written to a scratch output stream, and those bytes are loaded into the
        // Any together with the struct TypeCode.
        any.read_value(out.create_input_stream(), type());
    }

    public static ProducerLogRecord extract(org.omg.CORBA.Any any) {
        // Reading goes ahead only when the Any holds an equivalent TypeCode; anything else raises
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
            // Six members, one per field, in the same wire order that read and write use.
            org.omg.CORBA.StructMember []_members0 = new org.omg.CORBA.StructMember[6];
            _members0[0] = new org.omg.CORBA.StructMember();
            (_members0[0]).name = "operatorName";
            (_members0[0]).type = orb.get_primitive_tc(
                    org.omg.CORBA.TCKind.tk_string);
            _members0[1] = new org.omg.CORBA.StructMember();
            (_members0[1]).name = "hostname";
            (_members0[1]).type = orb.get_primitive_tc(
                    org.omg.CORBA.TCKind.tk_string);
            _members0[2] = new org.omg.CORBA.StructMember();
            (_members0[2]).name = "compontentName";
            (_members0[2]).type = orb.get_primitive_tc(
                    org.omg.CORBA.TCKind.tk_string);
            _members0[3] = new org.omg.CORBA.StructMember();
            (_members0[3]).name = "functionName";
            (_members0[3]).type = orb.get_primitive_tc(
                    org.omg.CORBA.TCKind.tk_string);
            // level uses the log level TypeCode from LogLevelHelper rather than a primitive one,
            // matching how read and write marshal it.
            _members0[4] = new org.omg.CORBA.StructMember();
            (_members0[4]).name = "level";
            (_members0[4]).type = LogLevelHelper.type();
            _members0[5] = new org.omg.CORBA.StructMember();
            (_members0[5]).name = "logData";
            (_members0[5]).type = orb.get_primitive_tc(
                    org.omg.CORBA.TCKind.tk_string);
            typeCode_ =
                    orb.create_struct_tc(id(), "ProducerLogRecord", _members0);
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:com.lorralix.cap.idl/logmanagement/logWriting/ProducerLogRecord:1.0";
    }

    public static ProducerLogRecord read(org.omg.CORBA.portable.InputStream in) {
        ProducerLogRecord s = new ProducerLogRecord();
        s.operatorName = in.read_string();
        s.hostname = in.read_string();
        s.compontentName = in.read_string();
        s.functionName = in.read_string();
        // The level sits between functionName and logData on the wire, so its position must match
        // write.
        s.level = LogLevelHelper.read(in);
        s.logData = in.read_string();
        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
            ProducerLogRecord s) {
        out.write_string(s.operatorName);
        out.write_string(s.hostname);
        out.write_string(s.compontentName);
        out.write_string(s.functionName);
        LogLevelHelper.write(out, s.level);
        out.write_string(s.logData);
    }
}
