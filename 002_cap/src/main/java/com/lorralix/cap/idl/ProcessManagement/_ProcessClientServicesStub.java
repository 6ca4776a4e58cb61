/*
 * Client-side proxy for a ProcessClientServices object. For a remote target, each operation writes
 * the process name into a request, invokes it and reads the int result. For a colocated target, it
 * calls the servant directly between _servant_preinvoke and _servant_postinvoke. ping and
 * stopClientProcess differ only in the operation name.
 */
package com.lorralix.cap.idl.ProcessManagement;

public class _ProcessClientServicesStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements ProcessClientServices
{
	private static final String[] _ids_list =
	{
		"IDL:ProcessManagement/ProcessClientServices:1.0"
	};

	public String[] _ids()
	{
		return _ids_list;
	}

	public static final Class _ob_opsClass = com.lorralix.cap.idl.ProcessManagement.ProcessClientServicesOperations.class;

	public int stopClientProcess(java.lang.String processName)
	{
		// The loop repeats only on a remarshal request or when no local servant is available;
		// every other path returns or throws.
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.OutputStream out = null;
				org.omg.CORBA.portable.InputStream in = null;
				try
				{
					// true asks for a response, so _invoke waits for the reply stream.
					out = _request("stopClientProcess",true);
					out.write_string(processName);
					in = _invoke(out);
					int _result = com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.read(in);
					return _result;
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					// The interface declares no user exceptions, so any application exception is
					// reported as CORBA UNKNOWN carrying its repository id.
					String _id = ex.getId();
					in = ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					continue;
				}
				finally
				{
					// Runs on every remote path, including exceptions, to return the reply stream
					// to the ORB; in may still be null if no reply arrived.
					_releaseReply(in);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("stopClientProcess",_ob_opsClass);
				// A null ServantObject means the local call cannot go ahead now, so the loop
				// retries and may then take the remote branch.
				if( _so == null)
				   continue;
				com.lorralix.cap.idl.ProcessManagement.ProcessClientServicesOperations _self = (com.lorralix.cap.idl.ProcessManagement.ProcessClientServicesOperations) _so.servant;
				try
				{
					return _self.stopClientProcess( processName);
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}

	public int ping(java.lang.String processName)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.OutputStream out = null;
				org.omg.CORBA.portable.InputStream in = null;
				try
				{
					out = _request("ping",true);
					out.write_string(processName);
					in = _invoke(out);
					int _result = com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.read(in);
					return _result;
				}
				catch(org.omg.CORBA.portable.ApplicationException ex)
				{
					String _id = ex.getId();
					in = ex.getInputStream();
					throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+_id);
				}
				catch(org.omg.CORBA.portable.RemarshalException _exception)
				{
					continue;
				}
				finally
				{
					_releaseReply(in);
				}
			}
			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("ping",_ob_opsClass);
				if( _so == null)
				   continue;
				com.lorralix.cap.idl.ProcessManagement.ProcessClientServicesOperations _self = (com.lorralix.cap.idl.ProcessManagement.ProcessClientServicesOperations) _so.servant;
				try
				{
					return _self.ping( processName);
				}
				finally
				{
					_servant_postinvoke(_so);
				}
			}
		}
	}
}
