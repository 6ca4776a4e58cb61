/*
 * Holder for the String array of backup items, sharing BackupItemsHelper with BackupInfoHelper,
 * which uses it to marshal the contents field.
 */
package com.lorralix.cap.idl.BackupManagement;

public final class BackupItemsHolder implements org.omg.CORBA.portable.Streamable {
    public String[] value;

    public BackupItemsHolder() {
    }

    public BackupItemsHolder(String[] initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = BackupItemsHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        BackupItemsHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return BackupItemsHelper.type();
    }

}
