/*
 * Mutable box letting an FtpInfo be passed as an out or inout argument; its Streamable methods
 * delegate to FtpInfoHelper for marshalling and the type code.
 */
package com.lorralix.cap.idl.BackupManagement;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FtpInfoHolder implements Streamable {

    public FtpInfo value;

    public FtpInfoHolder() {
    }

    public FtpInfoHolder(FtpInfo initial) {
        value = initial;
    }

    public void _read(InputStream istream) {
        // Replaces value with a freshly read instance.
        value = FtpInfoHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        FtpInfoHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return FtpInfoHelper.type();
    }

}
