package com.lorralix.cap.Process.corba;

import com.lorralix.cap.Process.ProcManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesHelper;

import java.util.Hashtable;

/**
* This class implements the Slave Commands. 
**/

public class ProcSlaveImCommand 
{
	
	/***
	* stores the slave server object for respective hosts (hash table)
	**/
	private static Hashtable slaveServicesTab = new Hashtable();
	
	/**
	* This method returns the Slave Server object for the given host. A cached
	* object is reused while it still exists, otherwise it is resolved via corbaloc.
	* @param slaveIp
	* @return ProcessManagementServices obj
	**/
	
	public static ProcessManagementServices getSlaveServer(String slaveIp)
	{
		CAP.trDebug("ProcSlaveImCommand::getSlaveServer {");  
	    int result = 0;
        ProcessManagementServices slaveService = null;
        try 
		{
            boolean retrieveService = true;
            // A cached reference is reused only when _non_existent reports the remote object
            // alive. If that remote check throws, the catch below returns null.
            if (slaveServicesTab.containsKey(slaveIp)) 
			{
                slaveService = (ProcessManagementServices)slaveServicesTab.get(slaveIp);
            if (!slaveService._non_existent())
                retrieveService = false;
            }
            if (retrieveService) 
			{
            // Host h and port p give corbaloc::h:p/ProcessMgtService.
            String corbaLoc = new String("corbaloc::" + slaveIp + ":" + ProcManager.serverPort + 
			"/" + "ProcessMgtService");
            CAP.trDebug("CORBA_LOC:: " + corbaLoc);
		    org.omg.CORBA.Object obj = CAP.stringToObject(corbaLoc);
            // The new reference replaces any stale entry for the host. If resolving or narrowing
            // throws, the table keeps its old entry.
            slaveService = (ProcessManagementServices) ProcessManagementServicesHelper.narrow(obj);
            slaveServicesTab.put(slaveIp, slaveService); }
            CAP.trDebug("Obtained server object: " + slaveService); }
			catch (Exception except) 
			{
            CAP.trException(except);
            result = -2006;
            slaveService = null;
        }
		
		CAP.trDebug("ProcSlaveImCommand::getSlaveServer }");  
       return slaveService;
	}
}
