/*
 * Data record for one downloadable file: the patch it belongs to, its path and a 64-bit size.
 * DownloadItemHelper marshals it field by field.
 */
package com.lorralix.cap.idl.guiDownload;

final public class DownloadItem implements org.omg.CORBA.portable.IDLEntity
{
  public String patch = null;
  public String filePath = null;
  /**
   * Marshalled as a CORBA long long, so the full Java long range is carried.
   */
  public long size = (long)0;
  private static final String id = "IDL:guiDownload/DownloadItem:1.0";

  public DownloadItem ()
  {
  } // ctor

  public DownloadItem (String _patch, String _filePath, long _size)
  {
    patch = _patch;
    filePath = _filePath;
    size = _size;
  } // ctor

} // class DownloadItem
