/*
 * Sends calls from this server to the master's process management service over CORBA.
 * getMasterServer caches the remote reference in a static field and fetches it again when it is
 * null or reports itself non-existent. getProcessConf and reportProcessState each call it first,
 * then use the cached reference. Results are 0 on success and negative on failure: -2007 for
 * configuration fetch failures, -1 otherwise.
 */
package com.lorralix.cap.Process.corba;

import com.lorralix.cap.Process.util.ProcessState;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateData;

/**
 * This class sends commands to the master IM's process management service
 * 
 * 
 */
public class ProcMasterImCommand {
	
	 //master process management service
	private static ProcessManagementServices serverService = null;    

	public static int getMasterServer() {
		    	CAP.trDebug("ProcMasterImCommand::getMasterServer {");
		    	int result = 0;
		    	try { 
		    	    	boolean retrieveService = true;
		    		// A cached reference is reused only when _non_existent says the remote object
		    		// is still there; otherwise a new one is looked up.
		    		if (serverService != null) {
			    		//sometimes server_ is not null, but it is non_existent.
			    		//need to get the server_ again
			    	    	if (!serverService._non_existent()){
			    	    		retrieveService = false;
			    	    	}else{
			    	    		CAP.trDebug("ProcMasterImCommand::MasterServer non_existent = true");
			    	    	}
		    		}else{
		    			CAP.trDebug("ProcMasterImCommand::MasterServer = null ");
		    		}

				if (retrieveService){
				//need to get the server_ again
				    	serverService = 
						CAP.getProcessMgtService();
				}
			
    				CAP.trDebug("Obtained server object: " + serverService);	
			} 
			catch (Exception e) {
				// Any exception here, including one thrown by _non_existent on a dead connection,
				// gives -1, which callers map to their own error codes.
				CAP.trException(e);
				result = -1;
			}
		CAP.trDebug("ProcMasterImCommand::getMasterServer }");
		    return result;
}
	
    public static int getProcessConf(String localIp, ProcessConfigurationDataSequenceHolder processConfListHolder) {
    	CAP.trDebug("ProcMasterImCommand::getProcessConf {");
    	int result = 0;
	try { 
		//get the master server first
		result = getMasterServer();
		if(result >=  0){
			// An empty name list asks for every process; with a real local IP, the master's
			// getProcessConfiguration returns only entries whose hostIp equals that IP.
			String [] processNameList = new String[0];
			String localIpAddress = localIp;
			// The remote call's own return code is not kept, so success here means only that the
			// call completed without an exception.
			serverService.getProcessConfiguration(processNameList, localIp, processConfListHolder);	 
		} else {
			CAP.trError("ERROR:: Master Server not reachable!");
			result = -2007;
		}
	} catch (Exception e) {
		CAP.trException(e);
		result = -2007;
	}
	CAP.trDebug("ProcMasterImCommand::getProcessConf }");
    	return result;
    }

    public static int reportProcessState(String localIp, ProcessState[] procStateList) {
    	CAP.trDebug("ProcMasterImCommand::reportProcessState {");
    	int result = 0;
	try { 
		//get the master server first
		result = getMasterServer();
		if(result >= 0){
			// Only the name and state of each entry are copied into the wire structures, one for
			// one, so an empty input sends an empty sequence.
			ProcessStateData[] processStateDataList = new ProcessStateData[procStateList.length];
			for(int iter = 0; iter < procStateList.length; iter ++){
				processStateDataList[iter] = new ProcessStateData(procStateList[iter].processName,procStateList[iter].processState);
			}
			serverService.reportProcessState(localIp,processStateDataList);	 
		} else {
			CAP.trError("ERROR:: Master Server not reachable!");
			result = -1;
		}
	} catch (Exception e) {
		CAP.trException(e);
		result = -1;
	}
	CAP.trDebug("ProcMasterImCommand::reportProcessState }");
    	return result;
    }
    
}
