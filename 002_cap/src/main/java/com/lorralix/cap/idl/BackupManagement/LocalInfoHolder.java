/*
 * Mutable box letting a LocalInfo be passed as an out or inout argument; reading, writing and the
 * type code all delegate to LocalInfoHelper.
 */
package com.lorralix.cap.idl.BackupManagement;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LocalInfoHolder implements Streamable {

    public LocalInfo value;

    public LocalInfoHolder() {
    }

    public LocalInfoHolder(LocalInfo initial) {
        value = initial;
    }

    public void _read(InputStream istream) {
        // Overwrites value with a new instance read from the stream.
        value = LocalInfoHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        LocalInfoHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return LocalInfoHelper.type();
    }

}
