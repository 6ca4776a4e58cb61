/*
 * Converts BackupProfile to and from CORBA streams and Any values, and supplies its TypeCode and
 * repository id. Each field is delegated to its own helper: FtpInfoHelper, then LocalInfoHelper,
 * then BackupInfosHelper. read, write and the member list in type() keep that same order. The
 * first type() call also triggers the nested helpers' type() methods, so a composite TypeCode is
 * built once and then cached.
 */
package com.lorralix.cap.idl.BackupManagement;

public final class BackupProfileHelper {
    /**
     * Cached struct TypeCode, set on the first type() call.
     */
    private static org.omg.CORBA.TypeCode typeCode_;

    public BackupProfileHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, BackupProfile val) {
        // Writes val into a fresh output stream and loads it back into the Any along with this
        // struct's TypeCode.
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static BackupProfile extract(org.omg.CORBA.Any any) {
        // An Any whose TypeCode is not equivalent to this struct's makes extraction throw
        // BAD_OPERATION.
        if (any.type().equivalent(type())) {
            return read(any.create_input_stream());
        }
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public static org.omg.CORBA.TypeCode type() {
        if (typeCode_ == null) {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // Three members, in the same order as read and write; adding a field to BackupProfile
            // requires changing all three places.
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[3];
            members[0] = new org.omg.CORBA.StructMember();
            members[0].name = "ftp";
            members[0].type = FtpInfoHelper.type();
            members[1] = new org.omg.CORBA.StructMember();
            members[1].name = "localInformation";
            members[1].type = LocalInfoHelper.type();
            members[2] = new org.omg.CORBA.StructMember();
            members[2].name = "infos";
            members[2].type = BackupInfosHelper.type();
            // The struct TypeCode is keyed by id(), the same repository id carried by
            // BackupProfile.
            typeCode_ = orb.create_struct_tc(BackupProfileHelper.id(), "BackupProfile", members);
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:BackupManagement/BackupProfile:1.0";
    }

    public static BackupProfile read(org.omg.CORBA.portable.InputStream in) {
        // Fields are read in write order: ftp, then localInformation, then infos.
        BackupProfile result = new BackupProfile();
        result.ftp = FtpInfoHelper.read(in);
        result.localInformation = LocalInfoHelper.read(in);
        result.infos = BackupInfosHelper.read(in);
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, BackupProfile val) {
        FtpInfoHelper.write(out, val.ftp);
        LocalInfoHelper.write(out, val.localInformation);
        BackupInfosHelper.write(out, val.infos);
    }

}
