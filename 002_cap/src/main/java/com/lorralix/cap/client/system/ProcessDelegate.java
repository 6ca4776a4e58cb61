/*
 * Adapts the CAP process-management CORBA reference to ProcessManagementServicesOperations plus
 * Service, so ProcessService's proxy can check and refresh it. Query, configuration and start/stop
 * calls pass straight through with no retry of their own, leaving recovery to LocationHandler.
 * reportProcessState, heartBeating and refresh return 0 without contacting the server. Each
 * construction also records the new instance in a static field.
 */
package com.lorralix.cap.client.system;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessClientServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesOperations;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateData;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHolder;

public class ProcessDelegate 
	implements ProcessManagementServicesOperations, Service{

	/**
	 * Holds the most recently constructed instance; getInstance is an instance method, so reaching
	 * it already requires an instance.
	 */
	private static ProcessDelegate delegate = null;
	
	/**
	 * Null when CAP returned no service; isServiceOK reports that case, and relocate fetches the
	 * reference again.
	 */
	private ProcessManagementServices processHandler = null;
	
	public ProcessDelegate(){
		processHandler = CAP.getProcessMgtService();
		delegate = this;
	}
	
	public ProcessDelegate getInstance(){
		return delegate;
	}
	
	public void init(){
		
	}
	
	public boolean isServiceOK(){
		return (processHandler == null) ? false : true;
	}
	
	public void relocate(){
		processHandler = CAP.getProcessMgtService();
	}
	
	public int getProcessState(String[] processNames,
            String hostIpAddress,
            ProcessStateDataSequenceHolder processStateSequence){
		// A SystemException here propagates; through the proxy, LocationHandler catches it,
		// relocates and retries once.
		return processHandler.getProcessState(processNames,hostIpAddress,processStateSequence);
	}
	
	public int getProcessConfiguration(String[] processNames,
            String hostIpAddress,
            ProcessConfigurationDataSequenceHolder processConfigurationSequence){
		return processHandler.getProcessConfiguration(processNames,hostIpAddress,processConfigurationSequence);
	}

	public int createProcessConfiguration(ProcessConfigurationData[] processConfigurationSequence){
		return processHandler.createProcessConfiguration(processConfigurationSequence);
	}

	public int deleteProcessConfiguration(String[] processNames){
		return processHandler.deleteProcessConfiguration(processNames);
	}

	public int updateProcessConfiguration(
            ProcessConfigurationData[] processConfigurationSequence){
		return processHandler.updateProcessConfiguration(processConfigurationSequence);
	}

	public int startProcess(String hostIpAddress, String[] processNames){
		return processHandler.startProcess(hostIpAddress,processNames);
	}

	public int stopProcess(String hostIpAddress, String[] processNames){	
		return processHandler.stopProcess(hostIpAddress,processNames);
	}

	/**
	 * Returns 0 whatever the arguments, and nothing is forwarded to the remote service.
	 */
	public int reportProcessState(String hostIpAddress, ProcessStateData[] processStateSequence){
		return 0;
	}

	public int heartBeating(String hostIpAddress, ProcessClientServices processClientServices){	
		return 0;
	}
	
	public int refresh(){
		return 0;
	}
}
