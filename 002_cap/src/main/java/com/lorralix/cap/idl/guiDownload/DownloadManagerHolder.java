/*
 * Carries a DownloadManager reference for out or inout arguments. Reading, writing and the type
 * code are delegated to DownloadManagerHelper.
 */
package com.lorralix.cap.idl.guiDownload;

final public class DownloadManagerHolder implements org.omg.CORBA.portable.Streamable
{
  public com.lorralix.cap.idl.guiDownload.DownloadManager value = null;

  public DownloadManagerHolder ()
  {
  }

  public DownloadManagerHolder (com.lorralix.cap.idl.guiDownload.DownloadManager initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.lorralix.cap.idl.guiDownload.DownloadManagerHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.lorralix.cap.idl.guiDownload.DownloadManagerHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lorralix.cap.idl.guiDownload.DownloadManagerHelper.type ();
  }

}
