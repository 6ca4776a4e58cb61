/*
 * Marshals LocalInfo, a one-string struct, to and from CORBA streams and Any values. It also
 * builds its struct TypeCode on the first call to type() and caches it.
 */
package com.lorralix.cap.idl.BackupManagement;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LocalInfoHelper {

    private static TypeCode typeCode_;

    public static void insert(Any any, LocalInfo val) {

        OutputStream out = any.create_output_stream();
        write(out, val);
        // Reads back what was just written so the Any holds the value along with the LocalInfo
        // type code.
        any.read_value(out.create_input_stream(), type());
    }

    public static LocalInfo extract(Any any) {
        // Only an Any whose type is equivalent to the LocalInfo struct type is decoded; anything
        // else raises BAD_OPERATION.
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        }
        throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode_ == null) {
            // ORB.init() with no arguments gives the singleton ORB, used here only to build type
            // codes.
            ORB orb = ORB.init();
            StructMember[] members = new StructMember[1];
            members[0] = new StructMember(
                    "localPath",
                    orb.get_primitive_tc(TCKind.tk_string),
                    null);
            typeCode_ = orb.create_struct_tc(id(), "LocalInfo", members);
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:BackupManagement/LocalInfo:1.0";
    }

    public static LocalInfo read(InputStream istream) {
        LocalInfo value = new LocalInfo();
        value.localPath = istream.read_string();
        return value;
    }

    public static void write(OutputStream ostream, LocalInfo value) {
        ostream.write_string(value.localPath);
    }

}
