/*
 * Turns generic CORBA references into typed CorbaMonitor references and marshals them to and from
 * streams and Any values. A reference that already implements CorbaMonitor is returned as it is.
 * Any other reference has its delegate moved into a new _CorbaMonitorStub, so calls go to the same
 * remote object. narrow checks the remote type first, while read and unchecked_narrow do not. The
 * interface type code is built once and shared by insert, extract and the holder.
 */
package com.lorralix.cap.idl.corbaServerMonitor;

final public class CorbaMonitorHelper
{
  /**
   * Repository id embedded in the type code and passed to _is_a; it matches the id listed by
   * _CorbaMonitorStub._ids().
   */
  private static String  _id = "IDL:corbaServerMonitor/CorbaMonitor:1.0";

  public static void insert (org.omg.CORBA.Any a, com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor that)
  {
    a.insert_Object (that, type ());
  }

  public static com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor extract (org.omg.CORBA.Any a)
  {
    // Only an Any whose type code is equivalent to this interface is extracted; any other content
    // raises BAD_OPERATION.
    if (a.type ().equivalent (type ()))
      return narrow (a.extract_Object ());
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    // Built on the first call through the singleton ORB, then reused on later calls.
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorHelper.id (), "CorbaMonitor");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.CORBA.Object obj = istream.read_Object ();
    // A null reference comes back as null, and no remote type check happens here, unlike in
    // narrow.
    if (obj == null || obj instanceof com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor)
      return (com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor)obj;
    else
    {
      // The stub takes over the incoming reference's delegate, so it addresses the same remote
      // object.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      com.lorralix.cap.idl.corbaServerMonitor._CorbaMonitorStub stub = new com.lorralix.cap.idl.corbaServerMonitor._CorbaMonitorStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor)
      return (com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      com.lorralix.cap.idl.corbaServerMonitor._CorbaMonitorStub stub = new com.lorralix.cap.idl.corbaServerMonitor._CorbaMonitorStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  /**
   * Skips the _is_a check, so a reference of the wrong type only fails later, when an operation is
   * called on it.
   */
  public static com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor)
      return (com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor)obj;
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      com.lorralix.cap.idl.corbaServerMonitor._CorbaMonitorStub stub = new com.lorralix.cap.idl.corbaServerMonitor._CorbaMonitorStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
