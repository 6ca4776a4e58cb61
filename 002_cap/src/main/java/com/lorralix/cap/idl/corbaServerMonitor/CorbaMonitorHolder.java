/*
 * Carries a CorbaMonitor reference for out or inout arguments. Reading, writing and the type code
 * are delegated to CorbaMonitorHelper, so a reference read from a stream comes back as a typed
 * reference or a stub.
 */
package com.lorralix.cap.idl.corbaServerMonitor;

final public class CorbaMonitorHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Stays null until set; _read may also set it to null when the stream holds a nil reference.
   */
  public com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor value = null;

  public CorbaMonitorHolder ()
  {
  }

  public CorbaMonitorHolder (com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitor initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lorralix.cap.idl.corbaServerMonitor.CorbaMonitorHelper.type ();
  }

}
