/*
 * Carries a byte array for out or inout arguments. ByteStreamHelper handles the marshalling and
 * the type code, and _read replaces the array reference as a whole.
 */
package com.lorralix.cap.idl.guiDownload;

final public class ByteStreamHolder implements org.omg.CORBA.portable.Streamable
{
  public byte value[] = null;

  public ByteStreamHolder ()
  {
  }

  public ByteStreamHolder (byte[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.lorralix.cap.idl.guiDownload.ByteStreamHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.lorralix.cap.idl.guiDownload.ByteStreamHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lorralix.cap.idl.guiDownload.ByteStreamHelper.type ();
  }

}
