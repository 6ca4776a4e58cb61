/*
 * Turns generic CORBA references into typed DownloadManager references and moves them through
 * streams and Any values. A reference that already implements the interface is returned unchanged.
 * Any other reference gets its delegate moved into a fresh _DownloadManagerStub. narrow checks the
 * remote type with _is_a first, while read and unchecked_narrow trust the caller. The POA's _this
 * methods also narrow through this class.
 */
package com.lorralix.cap.idl.guiDownload;

final public class DownloadManagerHelper
{
  /**
   * Repository id used by the type code and by the _is_a check; it matches the id the POA servant
   * reports.
   */
  private static String  _id = "IDL:guiDownload/DownloadManager:1.0";

  public static void insert (org.omg.CORBA.Any a, com.lorralix.cap.idl.guiDownload.DownloadManager that)
  {
    a.insert_Object (that, type ());
  }

  public static com.lorralix.cap.idl.guiDownload.DownloadManager extract (org.omg.CORBA.Any a)
  {
    // Any content other than an equivalent interface type code raises BAD_OPERATION.
    if (a.type ().equivalent (type ()))
      return narrow (a.extract_Object ());
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    // Built on the first call through the singleton ORB; later calls return the cached instance.
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (com.lorralix.cap.idl.guiDownload.DownloadManagerHelper.id (), "DownloadManager");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static com.lorralix.cap.idl.guiDownload.DownloadManager read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.CORBA.Object obj = istream.read_Object ();
    // Null stays null, and no remote type check is made here.
    if (obj == null || obj instanceof com.lorralix.cap.idl.guiDownload.DownloadManager)
      return (com.lorralix.cap.idl.guiDownload.DownloadManager)obj;
    else
    {
      // The new stub shares the source reference's delegate, so its calls reach the same remote
      // object.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      com.lorralix.cap.idl.guiDownload._DownloadManagerStub stub = new com.lorralix.cap.idl.guiDownload._DownloadManagerStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, com.lorralix.cap.idl.guiDownload.DownloadManager value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static com.lorralix.cap.idl.guiDownload.DownloadManager narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof com.lorralix.cap.idl.guiDownload.DownloadManager)
      return (com.lorralix.cap.idl.guiDownload.DownloadManager)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      com.lorralix.cap.idl.guiDownload._DownloadManagerStub stub = new com.lorralix.cap.idl.guiDownload._DownloadManagerStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  /**
   * Same wrapping as narrow, but without the _is_a round trip.
   */
  public static com.lorralix.cap.idl.guiDownload.DownloadManager unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof com.lorralix.cap.idl.guiDownload.DownloadManager)
      return (com.lorralix.cap.idl.guiDownload.DownloadManager)obj;
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      com.lorralix.cap.idl.guiDownload._DownloadManagerStub stub = new com.lorralix.cap.idl.guiDownload._DownloadManagerStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
