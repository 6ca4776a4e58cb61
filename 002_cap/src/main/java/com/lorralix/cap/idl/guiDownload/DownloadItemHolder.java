/*
 * Carries a DownloadItem for out or inout arguments. Marshalling and the type code are delegated
 * to DownloadItemHelper, and _read always stores a newly built struct.
 */
package com.lorralix.cap.idl.guiDownload;

final public class DownloadItemHolder implements org.omg.CORBA.portable.Streamable
{
  public com.lorralix.cap.idl.guiDownload.DownloadItem value = null;

  public DownloadItemHolder ()
  {
  }

  public DownloadItemHolder (com.lorralix.cap.idl.guiDownload.DownloadItem initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.lorralix.cap.idl.guiDownload.DownloadItemHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.lorralix.cap.idl.guiDownload.DownloadItemHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lorralix.cap.idl.guiDownload.DownloadItemHelper.type ();
  }

}
