/*
 * Exposes process state, configuration and start/stop calls as static methods over a proxy that
 * routes through LocationHandler to a single ProcessDelegate. The host is fixed to the loopback
 * address. The proxy is built when the class is initialized, and init does nothing. Because
 * LocationHandler returns a fallback, a call whose attempts all fail yields -4000 instead of
 * throwing a SystemException.
 */
package com.lorralix.cap.client.system;

import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesOperations;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHolder;

import java.lang.reflect.Proxy;

public class ProcessService {
	
	/**
	 * Passed as hostIpAddress on every call that takes a host, so these calls always target the
	 * local address.
	 */
	public static final String DEFAULT_HOST_IP = "127.0.0.1";
	
	/**
	 * One delegate serves every call for the life of the class; relocation replaces its remote
	 * reference, not the delegate.
	 */
	private static ProcessManagementServicesOperations proxy = (ProcessManagementServicesOperations)Proxy.newProxyInstance(ProcessService.class.getClassLoader()
            	,new Class[]{ProcessManagementServicesOperations.class,Service.class}
        		,new LocationHandler(new ProcessDelegate()));
	
	public static void init(){

	}

	public static int getProcStateList(ProcessStateDataSequenceHolder procStateList){
		
		// An empty names array is sent rather than null; how the server interprets it is decided
		// remotely.
		return proxy.getProcessState(new String[]{},DEFAULT_HOST_IP,procStateList);
	}

	public static int getProcConfList(ProcessConfigurationDataSequenceHolder procConfList){
		return proxy.getProcessConfiguration(new String[]{},DEFAULT_HOST_IP,procConfList);
	}
	
	public static int createProcConf(ProcessConfigurationData[] procConfList){
		return proxy.createProcessConfiguration(procConfList);
	}	

	public static int deleteProcConf(String[] processList){
		return proxy.deleteProcessConfiguration(processList);
	}	

	public static int updateProcConf(ProcessConfigurationData[] procConfList){
		return proxy.updateProcessConfiguration(procConfList);
	}

	/**
	 * Start and stop pass the caller's names unchanged, so an empty array is forwarded as is.
	 */
	public static int startProcess(String[] processList){
		return proxy.startProcess(DEFAULT_HOST_IP,processList);
	}

	public static int stopProcess(String[] processList){
		return proxy.stopProcess(DEFAULT_HOST_IP,processList);
	}
}
