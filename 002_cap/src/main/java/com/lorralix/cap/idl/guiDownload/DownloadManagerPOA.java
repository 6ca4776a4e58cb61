/*
 * Server-side skeleton for DownloadManager. The ORB calls _invoke with an operation name and a
 * request stream. A fixed name table picks one of four private dispatch methods. Each dispatch
 * method reads its arguments, calls the abstract operation that a concrete servant implements, and
 * writes the int result, followed by any out values, into a reply from the ResponseHandler. The
 * reply order must match what callers read: result first, then out parameters in declaration
 * order.
 */
package com.lorralix.cap.idl.guiDownload;

import org.omg.CORBA.StringHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class DownloadManagerPOA extends org.omg.PortableServer.Servant
 implements com.lorralix.cap.idl.guiDownload.DownloadManagerOperations, org.omg.CORBA.portable.InvokeHandler
{

  /**
   * Maps each operation name to its switch case; it is filled once when the class loads.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("download", new java.lang.Integer (0));
    _methods.put ("finishDownload", new java.lang.Integer (1));
    _methods.put ("startDownload", new java.lang.Integer (2));
    _methods.put ("uploadReady", new java.lang.Integer (3));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    // Unknown operation names are rejected with BAD_OPERATION before any argument is read.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    switch (__method.intValue ())
    {

     
       // /////////////////////////////////////////////
       //
       //下载相关函数
       case 0:  // guiDownload/DownloadManager/download
       {
         out = invokeDownload(in, $rh);
         break;
       }

       case 1:  // guiDownload/DownloadManager/finishDownload
       {
         out = invokeFinishDownload(in, $rh);
         break;
       }

       case 2:  // guiDownload/DownloadManager/startDownload
       {
         out = invokeStartDownload(in, $rh);
         break;
       }

       case 3:  // guiDownload/DownloadManager/uploadReady
       {
         out = invokeUploadReady(in, $rh);
         break;
       }

       default:
         throw new org.omg.CORBA.BAD_OPERATION ();
     } // switch

  return out;
  } // _invoke


private OutputStream invokeUploadReady(InputStream in, ResponseHandler rh) 
{
	OutputStream out = null;
	// read args
	String patchName = PatchNameHelper.read (in);
        String userToken = in.read_string ();
	
	// patchName is read through PatchNameHelper and then userToken as a plain string, the same
	// order as the uploadReady parameters.
	int $result = uploadReady (patchName, userToken);
	
	out = rh.createReply();
	ResultTypeHelper.write(out, $result);
	return out;
}

private OutputStream invokeDownload(InputStream in, ResponseHandler rh) 
{
	OutputStream out = null;
	// read args
	DownloadRequest recoverDown = DownloadRequestHelper.read (in);	
	// create holder for out args
	ByteStreamHolder data = new ByteStreamHolder ();
	
	// The servant sets data.value; it is marshalled after the result code, so a value left unset
	// reaches ByteStreamHelper.write as null.
	int $result = download (recoverDown, data);

	out = rh.createReply();
	ResultTypeHelper.write(out, $result);
	ByteStreamHelper.write(out, data.value);
	return out;
}


private OutputStream invokeFinishDownload(InputStream in, ResponseHandler rh) 
{
	OutputStream out = null;
	// read args
	String reqID = in.read_string ();
	
	// reqID is the only argument, and the reply carries only the result code.
	int $result = finishDownload (reqID);
	
	out = rh.createReply();
	ResultTypeHelper.write(out, $result);
	return out;	
}

private OutputStream invokeStartDownload(InputStream in, ResponseHandler rh) 
{
	OutputStream out = null;
	// read args
	String patchName = PatchNameHelper.read (in);
        String userToken = in.read_string ();
	// create holder for out args
	DownloadItemsHolder files = new DownloadItemsHolder ();
	// Empty holders for the two out parameters; whatever startDownload stores in them is sent back
	// after the result.
	StringHolder savePath = new StringHolder ();


	// The second string read from the request becomes startDownload's reqID argument.
	int $result = startDownload (patchName, userToken, files, savePath);
	
	
	out = rh.createReply();
	ResultTypeHelper.write(out, $result);
	// Out values follow the result in parameter order: the item sequence, then the save path
	// string.
	DownloadItemsHelper.write(out, files.value);
	out.write_string (savePath.value);
	
	return out;
}


/**
 * Sole repository id this servant reports to the POA; it matches DownloadManagerHelper.id().
 */
static final String[] _ids_list = new String[]{"IDL:guiDownload/DownloadManager:1.0"};

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return _ids_list;
  } // _all_interfaces

  /**
   * Gets a reference for this servant through _this_object and narrows it with
   * DownloadManagerHelper.
   */
  public DownloadManager _this() 
  {
    return DownloadManagerHelper.narrow(
    super._this_object());
  }

  /**
   * Same as _this(), but uses the given ORB.
   */
  public DownloadManager _this(org.omg.CORBA.ORB orb) 
  {
    return DownloadManagerHelper.narrow(
    super._this_object(orb));
  }


} // class DownloadManagerPOA
