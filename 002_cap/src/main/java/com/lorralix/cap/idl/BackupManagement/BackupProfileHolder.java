/*
 * Holder that carries a BackupProfile as the out argument of getBackupProfile; _read and _write
 * delegate to BackupProfileHelper, and _read replaces value.
 */
package com.lorralix.cap.idl.BackupManagement;

public final class BackupProfileHolder implements org.omg.CORBA.portable.Streamable {
    public BackupProfile value;

    public BackupProfileHolder() {
    }

    public BackupProfileHolder(BackupProfile initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = BackupProfileHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        BackupProfileHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return BackupProfileHelper.type();
    }

}
