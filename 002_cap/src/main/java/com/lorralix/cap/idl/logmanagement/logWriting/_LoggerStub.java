/*
 * Client-side proxy for a logging object, which sends each of its four operations as a CORBA
 * request or calls the servant directly when the object is in the same process. Every operation
 * uses the same loop. While the reference is not local, it marshals the arguments, invokes, and
 * unmarshals the reply. A RemarshalException repeats that attempt, and an application exception
 * becomes CORBA UNKNOWN. Once local, _servant_preinvoke supplies the servant cast to the
 * operations interface, and each such call is paired with _servant_postinvoke in a finally block.
 */
package com.lorralix.cap.idl.logmanagement.logWriting;

import com.lorralix.cap.idl.logmanagement.ResultTypeHelper;

public  class _LoggerStub extends org.omg.CORBA.portable.ObjectImpl 
		implements com.lorralix.cap.idl.logmanagement.logWriting.Logger
{
	/**
	 * Repository IDs reported through _ids, holding a single entry for the Logger interface at
	 * version 1.0.
	 */
	private static final String[] ids;
	
	static {
	 
	 final String [] identifiers = { "IDL:com.lorralix.cap.idl/logmanagement/logWriting/Logger:1.0" };
     ids = identifiers;
	}
	
    
	 /**
	  * Hands out the shared static array itself rather than a copy, so a caller that modifies it
	  * changes what every instance reports.
	  */
	 public String[] _ids ()
     {
       return ids;
     }
	
	 /**
	  * Given to _servant_preinvoke so a colocated servant can be checked against the operations
	  * interface before the cast below.
	  */
	 public static final java.lang.Class _ob_opsClass = com.lorralix.cap.idl.logmanagement.logWriting.LoggerOperations.class;

	  // Operation log
	  public void 
	  log (ProducerLogRecord log)
	  {
	   // Retry until the call goes out remotely or a local servant is obtained
	   while (true)
	   {
	    // Re-checked on each pass, so after a RemarshalException the remote request is retried
	    // only while the reference is still not local.
	    while (!this._is_local ())
	    {
	      org.omg.CORBA.portable.InputStream $in = null;
	      try {
	        // The true argument asks for a reply, so _invoke waits until the server answers.
	        org.omg.CORBA.portable.OutputStream $out = _request ("log", true);
	        ProducerLogRecordHelper.write ($out, log);
	        $in = _invoke ($out);
	        return;
	
	      } catch (org.omg.CORBA.portable.RemarshalException $ex) {
	      } catch (org.omg.CORBA.portable.ApplicationException $ex) {
	        // An application exception carries a user exception's repository id. This operation
	        // declares none, so the id is reported inside a CORBA UNKNOWN.
	        String _id = $ex.getId ();
	        $in = $ex.getInputStream ();
	        
	
	        // User exception
		      throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _id);
	
	      } finally {
	        // Runs on every exit, including the UNKNOWN throw; $in is still null if no reply
	        // stream was obtained.
	        _releaseReply ($in);
	      }
	    }
	    org.omg.CORBA.portable.ServantObject $so = 
	      _servant_preinvoke ("log", _ob_opsClass);
	    // Without a servant the local call cannot proceed, so control returns to the outer loop,
	    // which checks locality again.
	    if ($so == null)
	      continue;
	    com.lorralix.cap.idl.logmanagement.logWriting.LoggerOperations $self = 
	      (com.lorralix.cap.idl.logmanagement.logWriting.LoggerOperations) $so.servant;
	
	    try {
	      
	      // Calls the colocated servant directly; the finally block releases it even if this call
	      // throws.
	      $self.log (log);
	      return;
	    } finally {
	      _servant_postinvoke ($so);
	    }
	   }
	  }
	  
	// Operation deleteLog
	  public int 
	  deleteLog (long delRecordId[])
	  {
	   while (true)
	   {
	    while (!this._is_local ())
	    {
	      org.omg.CORBA.portable.InputStream $in = null;
	      try {
	        org.omg.CORBA.portable.OutputStream $out = _request ("deleteLog", true);
	        RecordIdSequenceHelper.write ($out, delRecordId);
	        $in = _invoke ($out);
	         // Reads the int status from the reply stream.
	         int $result = ResultTypeHelper.read ($in);
	        return $result;
	
	      } catch (org.omg.CORBA.portable.RemarshalException $ex) {
	      } catch (org.omg.CORBA.portable.ApplicationException $ex) {
	        String _id = $ex.getId ();
	        $in = $ex.getInputStream ();
	        
	
	        // User exception
		      throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _id);
	
	      } finally {
	        _releaseReply ($in);
	      }
	    }
	    org.omg.CORBA.portable.ServantObject $so = 
	      _servant_preinvoke ("deleteLog", _ob_opsClass);
	    if ($so == null)
	      continue;
	    com.lorralix.cap.idl.logmanagement.logWriting.LoggerOperations $self = 
	      (com.lorralix.cap.idl.logmanagement.logWriting.LoggerOperations) $so.servant;
	
	    try {
	      
	      return $self.deleteLog (delRecordId);
	    } finally {
	      _servant_postinvoke ($so);
	    }
	   }
	  }
	  
	  
	  // Operation getClearPolicy
	  public int 
	  getClearPolicy (org.omg.CORBA.LongHolder start, org.omg.CORBA.LongHolder end)
	  {
	   while (true)
	   {
	    while (!this._is_local ())
	    {
	      org.omg.CORBA.portable.InputStream $in = null;
	      try {
	        org.omg.CORBA.portable.OutputStream $out = _request ("getClearPolicy", true);
	         
	        // getClearPolicy has no in-arguments, so the request carries only the operation name.
	        $in = _invoke ($out);
	         int $result = ResultTypeHelper.read ($in);
	        // The reply holds the result first and then start and end, in that order, so reading
	        // them in another order would swap the caller's values. They are stored into the
	        // caller's holders.
	        start.value = $in.read_longlong ();
	        end.value = $in.read_longlong ();
	        return $result;
	
	      } catch (org.omg.CORBA.portable.RemarshalException $ex) {
	      } catch (org.omg.CORBA.portable.ApplicationException $ex) {
	        String _id = $ex.getId ();
	        $in = $ex.getInputStream ();
	        
	
	        // User exception
		      throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _id);
	
	      } finally {
	        _releaseReply ($in);
	      }
	    }
	    org.omg.CORBA.portable.ServantObject $so = 
	      _servant_preinvoke ("getClearPolicy", _ob_opsClass);
	    if ($so == null)
	      continue;
	    com.lorralix.cap.idl.logmanagement.logWriting.LoggerOperations $self = 
	      (com.lorralix.cap.idl.logmanagement.logWriting.LoggerOperations) $so.servant;
	
	    try {
	      
	      // Locally the servant receives the same holder objects the caller passed and fills them
	      // directly.
	      return $self.getClearPolicy (start, end);
	    } finally {
	      _servant_postinvoke ($so);
	    }
	   }
	  }
	  
	  
	  // Operation setClearPolicy
	  public int
	  setClearPolicy (long start, long end)
	  {
	   while (true)
	   {
	    while (!this._is_local ())
	    {
	      org.omg.CORBA.portable.InputStream $in = null;
	      try {
	        org.omg.CORBA.portable.OutputStream $out = _request ("setClearPolicy", true);
	        // start is written before end, and the receiving side must read them in this order.
	        $out.write_longlong (start);
	        $out.write_longlong (end);
	        $in = _invoke ($out);
	         int $result = ResultTypeHelper.read ($in);
	        
	        return $result;
	
	      } catch (org.omg.CORBA.portable.RemarshalException $ex) {
	      } catch (org.omg.CORBA.portable.ApplicationException $ex) {
	        String _id = $ex.getId ();
	        $in = $ex.getInputStream ();
	        
	
	        // User exception
		      throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+ _id);
	
	      } finally {
	        _releaseReply ($in);
	      }
	    }
	    org.omg.CORBA.portable.ServantObject $so = 
	      _servant_preinvoke ("setClearPolicy", _ob_opsClass);
	    if ($so == null)
	      continue;
	    com.lorralix.cap.idl.logmanagement.logWriting.LoggerOperations $self = 
	      (com.lorralix.cap.idl.logmanagement.logWriting.LoggerOperations) $so.servant;
	
	    try {
	      
	      return $self.setClearPolicy (start, end);
	    } finally {
	      _servant_postinvoke ($so);
	    }
	   }
	  }
}
