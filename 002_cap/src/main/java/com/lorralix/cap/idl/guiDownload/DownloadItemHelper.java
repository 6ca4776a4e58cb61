/*
 * Marshals DownloadItem structs to CORBA streams and Any values, and describes them with a struct
 * type code. read and write keep one fixed field order, patch then filePath then size, which also
 * matches the order of the type code's members. insert goes through write and extract goes through
 * read, so all four share one layout.
 */
package com.lorralix.cap.idl.guiDownload;

final public class DownloadItemHelper
{
  private static String  _id = "IDL:guiDownload/DownloadItem:1.0";

  public static void insert (org.omg.CORBA.Any a, com.lorralix.cap.idl.guiDownload.DownloadItem that)
  {
    // Writes the struct into a scratch stream taken from the Any, then loads the Any from it,
    // tagged with this struct's type code.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static com.lorralix.cap.idl.guiDownload.DownloadItem extract (org.omg.CORBA.Any a)
  {
    // Refuses with BAD_OPERATION unless the Any holds an equivalent struct type.
    if (a.type ().equivalent (type ()))
      return read (a.create_input_stream ());
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // Built once on first use. patch takes its type from PatchNameHelper, filePath is a plain
      // string and size is a long long.
      __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (com.lorralix.cap.idl.guiDownload.DownloadItemHelper.id (), "DownloadItem", new org.omg.CORBA.StructMember[] {
            new org.omg.CORBA.StructMember (
              "patch",
              com.lorralix.cap.idl.guiDownload.PatchNameHelper.type (),
              null),
            new org.omg.CORBA.StructMember (
              "filePath",
              org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string),
              null),
            new org.omg.CORBA.StructMember (
              "size",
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

  public static com.lorralix.cap.idl.guiDownload.DownloadItem read (org.omg.CORBA.portable.InputStream istream)
  {
    com.lorralix.cap.idl.guiDownload.DownloadItem value = new com.lorralix.cap.idl.guiDownload.DownloadItem ();
    // Fields are read in the same order write sends them; reordering either side would put the
    // stream out of step.
    value.patch = com.lorralix.cap.idl.guiDownload.PatchNameHelper.read (istream);
    value.filePath = istream.read_string ();
    value.size = istream.read_longlong ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, com.lorralix.cap.idl.guiDownload.DownloadItem value)
  {
    com.lorralix.cap.idl.guiDownload.PatchNameHelper.write (ostream, value.patch);
    ostream.write_string (value.filePath);
    ostream.write_longlong (value.size);
  }

}
