/*
 * Holder that carries a BackupInfo as an out or inout argument; _read and _write delegate to
 * BackupInfoHelper, and _read replaces value with a newly read object.
 */
package com.lorralix.cap.idl.BackupManagement;

public final class BackupInfoHolder implements org.omg.CORBA.portable.Streamable {
    public BackupInfo value;

    public BackupInfoHolder() {
    }

    public BackupInfoHolder(BackupInfo initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = BackupInfoHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        BackupInfoHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return BackupInfoHelper.type();
    }

}
