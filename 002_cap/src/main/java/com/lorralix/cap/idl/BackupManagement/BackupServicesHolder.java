/*
 * Holder that carries a BackupServices reference as an out or inout argument; _read goes through
 * BackupServicesHelper.read, which wraps a plain reference in a stub when needed.
 */
package com.lorralix.cap.idl.BackupManagement;

public final class BackupServicesHolder implements org.omg.CORBA.portable.Streamable {
    public BackupServices value;

    public BackupServicesHolder() {
    }

    public BackupServicesHolder(BackupServices initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = BackupServicesHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        BackupServicesHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return BackupServicesHelper.type();
    }

}
