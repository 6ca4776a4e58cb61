/*
 * Carries the DownloadItem array that startDownload returns as its files out parameter. Reading,
 * writing and the type code go through DownloadItemsHelper.
 */
package com.lorralix.cap.idl.guiDownload;

final public class DownloadItemsHolder implements org.omg.CORBA.portable.Streamable
{
  public com.lorralix.cap.idl.guiDownload.DownloadItem value[] = null;

  public DownloadItemsHolder ()
  {
  }

  public DownloadItemsHolder (com.lorralix.cap.idl.guiDownload.DownloadItem[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.lorralix.cap.idl.guiDownload.DownloadItemsHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.lorralix.cap.idl.guiDownload.DownloadItemsHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lorralix.cap.idl.guiDownload.DownloadItemsHelper.type ();
  }

}
