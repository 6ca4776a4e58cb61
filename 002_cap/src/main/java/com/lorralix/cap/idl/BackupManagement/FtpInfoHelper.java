/*
 * Marshals FtpInfo to and from CORBA streams and Any values, and builds its TypeCode. read and
 * write handle the four strings in a fixed order: user, password, host, location. insert and
 * extract go through the same write and read, so every path shares one wire layout.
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

public final class FtpInfoHelper {

    /**
     * Built on the first call to type() and reused afterwards.
     */
    private static TypeCode typeCode_;

    public static void insert(Any any, FtpInfo val) {

        OutputStream out = any.create_output_stream();
        write(out, val);
        // Reading the just-written bytes back with the struct type code leaves the Any holding
        // both the value and its type.
        any.read_value(out.create_input_stream(), type());
    }

    public static FtpInfo extract(Any any) {
        // An Any whose type is not equivalent to the FtpInfo struct type gets BAD_OPERATION
        // instead of a misread value.
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        }
        throw new BAD_OPERATION();
    }

    public static TypeCode type() {
        if (typeCode_ == null) {
            // ORB.init() with no arguments gives the singleton ORB, which is enough for building
            // type codes.
            ORB orb = ORB.init();
            // Member order here must match the order read and write use.
            StructMember[] members = new StructMember[4];
            members[0] = new StructMember(
                    "ftpUser",
                    orb.get_primitive_tc(TCKind.tk_string),
                    null);
            members[1] = new StructMember(
                    "ftpPwd",
                    orb.get_primitive_tc(TCKind.tk_string),
                    null);
            members[2] = new StructMember(
                    "ftpHost",
                    orb.get_primitive_tc(TCKind.tk_string),
                    null);
            members[3] = new StructMember(
                    "ftpLocation",
                    orb.get_primitive_tc(TCKind.tk_string),
                    null);
            typeCode_ = orb.create_struct_tc(id(), "FtpInfo", members);
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:BackupManagement/FtpInfo:1.0";
    }

    public static FtpInfo read(InputStream istream) {
        FtpInfo value = new FtpInfo();
        value.ftpUser = istream.read_string();
        value.ftpPwd = istream.read_string();
        value.ftpHost = istream.read_string();
        value.ftpLocation = istream.read_string();
        return value;
    }

    public static void write(OutputStream ostream, FtpInfo value) {
        ostream.write_string(value.ftpUser);
        ostream.write_string(value.ftpPwd);
        ostream.write_string(value.ftpHost);
        ostream.write_string(value.ftpLocation);
    }

}
