/*
 * Marshals DownloadRequest structs to CORBA streams and Any values, and describes them with a
 * struct type code. The nested file member is written and read through DownloadItemHelper, so its
 * layout sits between reqID and startPoint. read, write and the type code all keep that order, and
 * insert and extract reuse write and read.
 */
package com.lorralix.cap.idl.guiDownload;

final public class DownloadRequestHelper
{
  private static String  _id = "IDL:guiDownload/DownloadRequest:1.0";

  public static void insert (org.omg.CORBA.Any a, com.lorralix.cap.idl.guiDownload.DownloadRequest that)
  {
    // Writes the struct to a scratch stream from the Any, then loads the Any from it with this
    // struct's type code.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static com.lorralix.cap.idl.guiDownload.DownloadRequest extract (org.omg.CORBA.Any a)
  {
    // An Any holding any other type raises BAD_OPERATION instead of being read.
    if (a.type ().equivalent (type ()))
      return read (a.create_input_stream ());
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // Built once on first use; the file member reuses DownloadItemHelper's type code, so that
      // struct's layout is nested here.
      __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (com.lorralix.cap.idl.guiDownload.DownloadRequestHelper.id (), "DownloadRequest", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "reqID",
              org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string),
              null),
            new org.omg.CORBA.StructMember (
              "file",
              com.lorralix.cap.idl.guiDownload.DownloadItemHelper.type (),
              null),
            new org.omg.CORBA.StructMember (
              "startPoint",
              org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_longlong),
              null)
          });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static com.lorralix.cap.idl.guiDownload.DownloadRequest read (org.omg.CORBA.portable.InputStream istream)
  {
    com.lorralix.cap.idl.guiDownload.DownloadRequest value = new com.lorralix.cap.idl.guiDownload.DownloadRequest ();
    value.reqID = istream.read_string ();
    // The nested item is read in full before startPoint, which mirrors the order in write.
    value.file = com.lorralix.cap.idl.guiDownload.DownloadItemHelper.read (istream);
    value.startPoint = istream.read_longlong ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, com.lorralix.cap.idl.guiDownload.DownloadRequest value)
  {
    ostream.write_string (value.reqID);
    com.lorralix.cap.idl.guiDownload.DownloadItemHelper.write (ostream, value.file);
    ostream.write_longlong (value.startPoint);
  }

}
