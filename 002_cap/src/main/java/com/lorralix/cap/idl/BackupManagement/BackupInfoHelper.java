/*
 * Converts BackupInfo to and from CORBA streams and Any values, and supplies its TypeCode and
 * repository id. read and write handle backupType as a string and then contents through
 * BackupItemsHelper. The TypeCode built by type() lists the members in that same order, so the
 * three must change together. insert and extract are built on write and read plus type().
 */
package com.lorralix.cap.idl.BackupManagement;

public final class BackupInfoHelper {
    /**
     * Cached struct TypeCode, built on the first call to type() and reused afterwards.
     */
    private static org.omg.CORBA.TypeCode typeCode_;

    public BackupInfoHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, BackupInfo val) {
        // Marshals val into a fresh output stream, then loads those bytes into the Any tagged with
        // this struct's TypeCode.
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static BackupInfo extract(org.omg.CORBA.Any any) {
        // Extraction succeeds only when the Any's TypeCode is equivalent to this struct's;
        // otherwise BAD_OPERATION is thrown.
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        }
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public static org.omg.CORBA.TypeCode type() {
        // Member order here must match the field order in read and write, because the TypeCode
        // describes the same byte layout.
        if (typeCode_ == null) {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
            members[0] = new org.omg.CORBA.StructMember();
            members[0].name = "backupType";
            members[0].type = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
            members[1] = new org.omg.CORBA.StructMember();
            members[1].name = "contents";
            // Reuses the item-list TypeCode, which BackupItemsHelper builds on demand.
            members[1].type = BackupItemsHelper.type();
            typeCode_ = orb.create_struct_tc(BackupInfoHelper.id(), "BackupInfo", members);
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:BackupManagement/BackupInfo:1.0";
    }

    public static BackupInfo read(org.omg.CORBA.portable.InputStream in) {
        BackupInfo result = new BackupInfo();
        // The string must be read before the item list, mirroring write.
        result.backupType = in.read_string();
        result.contents = BackupItemsHelper.read(in);
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, BackupInfo val) {
        out.write_string(val.backupType);
        BackupItemsHelper.write(out, val.contents);
    }

}
