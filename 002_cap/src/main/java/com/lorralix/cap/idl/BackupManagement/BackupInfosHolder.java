/*
 * Holder that carries a BackupInfo array as an out or inout argument, using BackupInfosHelper,
 * which BackupProfileHelper also uses for its infos field.
 */
package com.lorralix.cap.idl.BackupManagement;

public final class BackupInfosHolder implements org.omg.CORBA.portable.Streamable {
    public BackupInfo[] value;

    public BackupInfosHolder() {
    }

    public BackupInfosHolder(BackupInfo[] initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = BackupInfosHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        BackupInfosHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return BackupInfosHelper.type();
    }

}
