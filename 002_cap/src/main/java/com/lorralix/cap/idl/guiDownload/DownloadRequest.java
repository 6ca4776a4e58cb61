/*
 * Data record for one download call: the request id, the file being fetched as a nested
 * DownloadItem, and a 64-bit start position. DownloadRequestHelper marshals the fields in that
 * order.
 */
package com.lorralix.cap.idl.guiDownload;

final public class DownloadRequest implements org.omg.CORBA.portable.IDLEntity
{
  public String reqID = null;
  public com.lorralix.cap.idl.guiDownload.DownloadItem file = null;
  public long startPoint = (long)0;
  private static final String id = "IDL:guiDownload/DownloadRequest:1.0";

  public DownloadRequest ()
  {
  } // ctor

  public DownloadRequest (String _reqID, com.lorralix.cap.idl.guiDownload.DownloadItem _file, long _startPoint)
  {
    reqID = _reqID;
    file = _file;
    startPoint = _startPoint;
  } // ctor

} // class DownloadRequest
