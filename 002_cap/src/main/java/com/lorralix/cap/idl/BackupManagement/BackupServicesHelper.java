/*
 * Converts BackupServices object references for CORBA: it reads and writes them on streams,
 * inserts and extracts them from Any values, and narrows plain references to the typed interface.
 * When an object does not already implement BackupServices, read, narrow and unchecked_narrow wrap
 * it in a _BackupServicesStub that shares the original reference's delegate. They differ in
 * checking: narrow asks the object whether it supports this interface, unchecked_narrow does not,
 * and read wraps without asking.
 */
package com.lorralix.cap.idl.BackupManagement;

public final class BackupServicesHelper {
    /**
     * Cached interface TypeCode, built on the first type() call.
     */
    private static org.omg.CORBA.TypeCode typeCode_;

    public BackupServicesHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, BackupServices val) {
        // Interface references go into an Any directly as objects, not as marshalled bytes.
        any.insert_Object(val,type());
    }

    public static BackupServices extract(org.omg.CORBA.Any any) {
        // The extracted object is passed through narrow, so a mismatched reference throws
        // BAD_PARAM rather than being returned.
        if (any.type().equivalent(type()))
            return narrow(any.extract_Object());
        throw new org.omg.CORBA.BAD_OPERATION();
    }

    public static org.omg.CORBA.TypeCode type() {
        if (typeCode_ == null) {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            typeCode_ = orb.create_interface_tc(BackupServicesHelper.id(),"BackupServices");
        }
        return typeCode_;
    }

    public static String id() {
        return "IDL:BackupManagement/BackupServices:1.0";
    }

    public static BackupServices read(org.omg.CORBA.portable.InputStream in) {
        // A null reference casts to null without error, so a nil object read from the stream comes
        // back as null.
        org.omg.CORBA.Object obj = in.read_Object();
        try {
            // A reference that already implements BackupServices, such as a local servant or an
            // existing stub, is returned as is.
            return (BackupServices) obj;
        } catch (ClassCastException ex) {
            org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
            // Otherwise a new stub takes over the reference's delegate, so calls through the stub
            // go to the same remote object.
            _BackupServicesStub stub = new _BackupServicesStub();
            stub._set_delegate(impl._get_delegate());
            return stub;
        }
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, BackupServices val) {
        // Writes the object reference itself; the object's state is not marshalled.
        out.write_Object(val);
    }

    public static BackupServices narrow(org.omg.CORBA.Object val) {
        // A null argument returns null instead of throwing.
        if (val != null) {
            try {
                return (BackupServices) val;
            } catch (ClassCastException ex) {
                // _is_a asks the object whether it supports this repository id; if it does not,
                // BAD_PARAM is thrown.
                if (val._is_a(id())) {
                    _BackupServicesStub stub = new _BackupServicesStub();
                    org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) val;
                    stub._set_delegate(impl._get_delegate());
                    return stub;
                }
                throw new org.omg.CORBA.BAD_PARAM();
            }
        }
        return null;
    }

    /**
     * Same as narrow but without the _is_a check, so any non-null reference is wrapped in a stub.
     */
    public static BackupServices unchecked_narrow(org.omg.CORBA.Object val) {
        if (val != null) {
            try {
                return (BackupServices) val;
            } catch (ClassCastException ex) {
                _BackupServicesStub stub = new _BackupServicesStub();
                org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) val;
                stub._set_delegate(impl._get_delegate());
                return stub;
            }
        }
        return null;
    }

}
