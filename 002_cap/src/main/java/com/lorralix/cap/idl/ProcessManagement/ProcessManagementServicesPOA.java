/*
 * Server-side skeleton for the ProcessManagementServices CORBA interface, an abstract servant
 * whose subclass supplies the ten operations of ProcessManagementServicesOperations. The ORB calls
 * _invoke with an operation name, m_opsHash turns that name into an index, and the switch picks a
 * dispatch method. Each dispatch method reads the arguments from the request stream in declared
 * order, calls the abstract operation, then writes the int result and any out values into a reply
 * from the ResponseHandler. The name table is static, filled once at class load and shared by
 * every servant.
 */
package com.lorralix.cap.idl.ProcessManagement;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class ProcessManagementServicesPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, ProcessManagementServicesOperations
{
	/**
	 * Repository IDs for this servant; _all_interfaces hands back this shared array itself, so
	 * callers must not change it.
	 */
	static final String[] _ids_list =
	{
		"IDL:ProcessManagement/ProcessManagementServices:1.0"
	};

	/**
	 * Gets the object reference for this servant from the Servant base class and narrows it to the
	 * typed interface.
	 */
	public ProcessManagementServices _this()
	{
		return ProcessManagementServicesHelper.narrow(super._this_object());
	}

	/**
	 * Same as _this(), but the reference is obtained through the given ORB.
	 */
	public ProcessManagementServices _this(org.omg.CORBA.ORB orb)
	{
		return ProcessManagementServicesHelper.narrow(super._this_object(orb));
	}

	/**
	 * Both arguments are ignored, so every object this servant incarnates reports the one
	 * interface in _ids_list.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
    	return _ids_list;
    }

	/**
	 * Entry point for each incoming request; the returned stream is the reply. The case numbers
	 * must match the values stored in m_opsHash, so "heartBeating" maps to 4 and reaches
	 * dispatchHeartBeating.
	 */
	public org.omg.CORBA.portable.OutputStream _invoke(String $method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler $rh)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		java.lang.Integer _$method = (java.lang.Integer)m_opsHash.get ($method);
		// A name missing from m_opsHash, including one that differs only in case, gets
		// BAD_OPERATION before any argument is read.
		if (null == _$method)
			throw new org.omg.CORBA.BAD_OPERATION();

		switch (_$method.intValue())
		{
			case 0:  // ProcessManagement/ProcessManagementServices/createProcessConfiguration
			{
			     out = dispatchCreateProcessConfiguration(in,$rh);
			     break;
			}
			case 1:  // ProcessManagement/ProcessManagementServices/deleteProcessConfiguration
			{
			     out = dispatchDeleteProcessConfiguration(in,$rh);
			     break;
			}
			case 2:  // ProcessManagement/ProcessManagementServices/getProcessConfiguration
			{
			     out = dispatchGetProcessConfiguration(in,$rh);
			     break;
			}
			case 3:  // ProcessManagement/ProcessManagementServices/getProcessState
			{
			     out = dispatchGetProcessState(in,$rh);
			     break;
			}
			case 4:  // ProcessManagement/ProcessManagementServices/heartBeating
			{
			     out = dispatchHeartBeating(in,$rh);
			     break;
			}
			case 5:  // ProcessManagement/ProcessManagementServices/refresh
			{
			     out = dispatchRefresh(in,$rh);
			     break;
			}
			case 6:  // ProcessManagement/ProcessManagementServices/reportProcessState
			{
			     out = dispatchReportProcessState(in,$rh);
			     break;
			}
			case 7:  // ProcessManagement/ProcessManagementServices/startProcess
			{
			     out = dispatchStartProcess(in,$rh);
			     break;
			}
			case 8:  // ProcessManagement/ProcessManagementServices/stopProcess
			{
			     out = dispatchStopProcess(in,$rh);
			     break;
			}
			case 9:  // ProcessManagement/ProcessManagementServices/updateProcessConfiguration
			{
			     out = dispatchUpdateProcessConfiguration(in,$rh);
			     break;
			}
		}

		return out;
	}

	
	/**
	 * The reply is created only after the operation returns, so an exception thrown by
	 * createProcessConfiguration leaves _invoke with no reply written here.
	 */
	private OutputStream dispatchCreateProcessConfiguration(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		ProcessConfigurationData[] _procConf = com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHelper.read(in);
		int _result = createProcessConfiguration(_procConf);
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		return out;
	}
	
	private OutputStream dispatchDeleteProcessConfiguration(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		java.lang.String[] _processName = com.lorralix.cap.idl.ProcessManagement.ProcessNameSequenceHelper.read(in);
		int _result = deleteProcessConfiguration(_processName);
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		return out;
	}
	
	/**
	 * Reads the names sequence and then the client name. The holder starts empty and the operation
	 * fills its value, which is written after the result.
	 */
	private OutputStream dispatchGetProcessConfiguration(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		java.lang.String[] _processName = com.lorralix.cap.idl.ProcessManagement.ProcessNameSequenceHelper.read(in);
		java.lang.String _clientName = in.read_string();
		ProcessConfigurationDataSequenceHolder _procConf = new com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder();
		int _result = getProcessConfiguration(_processName,_clientName,_procConf);
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHelper.write(out,_procConf.value);
		return out;
	}
	
	/**
	 * Same shape as dispatchGetProcessConfiguration, with the holder carrying a ProcessStateData
	 * sequence back to the caller.
	 */
	private OutputStream dispatchGetProcessState(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		java.lang.String[] _processName = com.lorralix.cap.idl.ProcessManagement.ProcessNameSequenceHelper.read(in);
		java.lang.String _clientName = in.read_string();
		ProcessStateDataSequenceHolder _procState = new com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHolder();
		int _result = getProcessState(_processName,_clientName,_procState);
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHelper.write(out,_procState.value);
		return out;
	}
	
	/**
	 * The second argument is a ProcessClientServices reference, so the servant gets an object on
	 * which it can call ping or stopClientProcess.
	 */
	private OutputStream dispatchHeartBeating(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		java.lang.String _clientName = in.read_string();
		ProcessClientServices _clientServices = com.lorralix.cap.idl.ProcessManagement.ProcessClientServicesHelper.read(in);
		int _result = heartBeating(_clientName,_clientServices);
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		return out;
	}
	
	/**
	 * refresh takes no arguments, so nothing is read from the input stream.
	 */
	private OutputStream dispatchRefresh(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		int _result = refresh();
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		return out;
	}
	
	private OutputStream dispatchReportProcessState(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		java.lang.String _clientName = in.read_string();
		ProcessStateData[] _processState = com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHelper.read(in);
		int _result = reportProcessState(_clientName,_processState);
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		return out;
	}
	
	/**
	 * The parameter list is decoded with the same string-sequence helper used for process names.
	 */
	private OutputStream dispatchStartProcess(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		java.lang.String _name = in.read_string();
		java.lang.String[] _paramList = com.lorralix.cap.idl.ProcessManagement.ProcessNameSequenceHelper.read(in);
		int _result = startProcess(_name,_paramList);
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		return out;
	}
	
	/**
	 * Reads an id string, not a name, followed by the same string-sequence parameter list.
	 */
	private OutputStream dispatchStopProcess(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		java.lang.String _id = in.read_string();
		java.lang.String[] _paramList = com.lorralix.cap.idl.ProcessManagement.ProcessNameSequenceHelper.read(in);
		int _result = stopProcess(_id,_paramList);
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		return out;
	}
	
	private OutputStream dispatchUpdateProcessConfiguration(InputStream in, ResponseHandler $rh) {
		OutputStream out = null;
		ProcessConfigurationData[] _procConf = com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHelper.read(in);
		int _result = updateProcessConfiguration(_procConf);
		out = $rh.createReply();
		com.lorralix.cap.idl.ProcessManagement.ResultTypeHelper.write(out,_result);
		return out;
	}
	

	// operation name -> dispatch index used by _invoke
	static private java.util.Hashtable m_opsHash = new java.util.Hashtable();
	/**
	 * Indices 0 to 9 are the case labels in _invoke; a new operation needs an entry here, a case
	 * there and a dispatch method.
	 */
	static
	{
		m_opsHash.put ( "createProcessConfiguration", new java.lang.Integer(0));
		m_opsHash.put ( "deleteProcessConfiguration", new java.lang.Integer(1));
		m_opsHash.put ( "getProcessConfiguration", new java.lang.Integer(2));
		m_opsHash.put ( "getProcessState", new java.lang.Integer(3));
		m_opsHash.put ( "heartBeating", new java.lang.Integer(4));
		m_opsHash.put ( "refresh", new java.lang.Integer(5));
		m_opsHash.put ( "reportProcessState", new java.lang.Integer(6));
		m_opsHash.put ( "startProcess", new java.lang.Integer(7));
		m_opsHash.put ( "stopProcess", new java.lang.Integer(8));
		m_opsHash.put ( "updateProcessConfiguration", new java.lang.Integer(9));
	}
}
