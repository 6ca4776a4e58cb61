package com.lorralix.cap.Process.corba;

import com.lorralix.cap.Process.ProcManager;
import com.lorralix.cap.Process.mgr.ProcConfManager;
import com.lorralix.cap.Process.mgr.ProcStateManager;
import com.lorralix.cap.Process.util.ProcessConf;
import com.lorralix.cap.Process.util.ProcessState;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ErrTranslate.ErrorTranslate;
import com.lorralix.cap.idl.ProcessManagement.ProcessClientServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesPOA;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateData;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHolder;

import java.util.Vector;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * This class is the process management service Impl class with CORBA interface
 * There is only one instance of this class and is shared by all sessions
 * 
 */

public class ProcImpl extends ProcessManagementServicesPOA {

	private ORB orb;
	
    /**
     * This method stores the reference to the orb object.
     * @param orb_val 
     *                    
     * @return void
     *  
     */
	public void setORB(ORB orb_val) {
    		orb = orb_val;
  	}

    /**
     * This method overrides the function _invoke to trace the CORBA action.
     * @param method 
     * @param _in
     * @param reply   
     * @return OutputStream
 */


  @Override
  public OutputStream _invoke(String method, InputStream _in,
                            ResponseHandler reply) {
	    CAP.trDebug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	    CAP.trDebug(">>>>>>>>>>    CORBA INTERFACE IN    >>>>>>>>>>>>>>>");
	    CAP.trDebug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

	    org.omg.CORBA.portable.OutputStream out =
		    super._invoke(method, _in, reply);

	    CAP.trDebug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	    CAP.trDebug("<<<<<<<<<<    CORBA INTERFACE OUT   <<<<<<<<<<<<<<<");
	    CAP.trDebug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

	    return out;
  }

// process Configuration related API
	
    /**
     * This method overrides the function to return process configuration data
     * @param processList 
     *                   the process names, empty for all processes
     * @param hostIp: 
     *                   255.255.255.255 when called from USM, otherwise the slave server IP
     * @param processConfListHolder: 
     *                   the process configuration for the given processes or all the processes
     *                   configured on the local server
     * @return int result, by this return code the client can know the protocol
     * error code if error occurs
     */
public int getProcessConfiguration(String []processList,String hostIp,ProcessConfigurationDataSequenceHolder processConfListHolder)
{
	CAP.trDebug("ProcImpl::getProcessConfiguration {");
	int result=0;

	try
	{

		
		ProcessConf[] procProcConfList = ProcConfManager.getProcConfList(null);
		Vector procConfVect = new Vector();
		ProcessConfigurationData[] procConfList = null;

		boolean commandFromUsm = true;
		//decide whether the invoking command is from USM or another local IM
		if(hostIp.equals("255.255.255.255")){
			CAP.trDebug("Command from USM and retrieve all process configuration!");
			commandFromUsm = true;
		}else{
			CAP.trDebug("Command from slave Server and retrieve local processes!");		
			commandFromUsm = false;	
		}
		//iterate the process conf in procConf manage and return the configuration data
		if(processList.length == 0){
			for(int iterProc = 0; iterProc < procProcConfList.length; iterProc ++){
				if(commandFromUsm){
					ProcessConfigurationData procConfData = new ProcessConfigurationData(
							procProcConfList[iterProc].processName,
							procProcConfList[iterProc].startupOrder,
							procProcConfList[iterProc].hostName,
							procProcConfList[iterProc].hostIp,
							procProcConfList[iterProc].commandLine,
							procProcConfList[iterProc].processDesc,
							procProcConfList[iterProc].processPolicy,
							procProcConfList[iterProc].confFileContents);
					CAP.trDebug("ProcessConf: "+procProcConfList[iterProc].toString());
					procConfVect.add(procConfData);
				}else{
					if(procProcConfList[iterProc].hostIp.equals(hostIp)){
						ProcessConfigurationData procConfData = new ProcessConfigurationData(
								procProcConfList[iterProc].processName,
								procProcConfList[iterProc].startupOrder,
								procProcConfList[iterProc].hostName,
								procProcConfList[iterProc].hostIp,
								procProcConfList[iterProc].commandLine,
								procProcConfList[iterProc].processDesc,
								procProcConfList[iterProc].processPolicy,
								procProcConfList[iterProc].confFileContents);
						CAP.trDebug("ProcessConf: "+procProcConfList[iterProc].toString());
						procConfVect.add(procConfData);
					}
				}
			}
		}else{
			for(int iterProcessName = 0; iterProcessName < processList.length; iterProcessName ++){
				for(int iterProc = 0; iterProc < procProcConfList.length; iterProc ++){
					if(processList[iterProcessName].equals(procProcConfList[iterProc].processName)){
						//Only when the right process name and right IP (or a USM command) can get the configuration
						if(commandFromUsm || procProcConfList[iterProc].hostIp.equals(hostIp)){
							ProcessConfigurationData procConf = new ProcessConfigurationData(
									procProcConfList[iterProc].processName,
									procProcConfList[iterProc].startupOrder,
									procProcConfList[iterProc].hostName,
									procProcConfList[iterProc].hostIp,
									procProcConfList[iterProc].commandLine,
									procProcConfList[iterProc].processDesc,
									procProcConfList[iterProc].processPolicy,
									procProcConfList[iterProc].confFileContents);
							CAP.trDebug("ProcessConf: "+procProcConfList[iterProc].toString());
							procConfVect.add(procConf);
						}
					}
				}
			}
		}
		procConfList = new ProcessConfigurationData[procConfVect.size()];
		procConfList = (ProcessConfigurationData[])procConfVect.toArray(procConfList);
		
		if(procConfList != null){
			processConfListHolder.value = procConfList;
		}else{
			processConfListHolder.value = new ProcessConfigurationData[0];
		}
 
	}
	catch(Exception e)
	{
	    CAP.trException(e);
	    throw new INTERNAL(e.toString());
	   
	}
	CAP.trDebug("ProcImpl::getProcessConfiguration }");
	return result;
}

    /**
     * This method overrides the function to add new process configuration data
     * @param processConfList: 
     *                   the new process configuration data
                   
     * @return int result, by this return code the client can know the protocol
     * error code if error occurs
     */

public int createProcessConfiguration(ProcessConfigurationData []processConfList)
{
	CAP.trDebug("ProcImpl::createProcessConfiguration {");
	int result = 0;
	try
	{
		Vector procConfVect = new Vector();
		
		//check the parameter first and call create method
		for(int cpt = 0; cpt < processConfList.length; cpt ++){
			int check = ProcConfManager.checkProcessConfDataPara(processConfList[cpt]);
			if(check >= 0){
				procConfVect.add(processConfList[cpt]);
			}else{
				result = check;
				CAP.trError("Process Conf check error for process!");
			}
		}
		ProcessConfigurationData[] checkedConfDataList = new ProcessConfigurationData[procConfVect.size()];
		checkedConfDataList = (ProcessConfigurationData[])procConfVect.toArray(checkedConfDataList);
		if(result >= 0){
			result = ProcConfManager.createProcConf(checkedConfDataList);
		}else{
			CAP.trError("Error and Ingore the process creation. ");
		}
		
		if(result < 0)
		{
			CAP.trError("ProcImpl::createProcessConfiguration ERROR code "+ErrorTranslate.errorCodeToStr(result));
		}
		else
		{
			CAP.trDebug("ProcImpl::createProcessConfiguration successful!");
		}
	}
	catch(Exception e)
	{
		CAP.trException(e);
		result = -2998;
	}
	
	CAP.trDebug("ProcImpl::createProcessConfiguration }");

	return result;
}

    /**
     * This method overrides the function to delete a process configuration data
     * @param processList: 
     *                   the process configuration name
                   
     * @return int result, by this return code the client can know the protocol
     * error code if error occurs
     */
public int deleteProcessConfiguration(String []processList)
{
	CAP.trDebug("ProcImpl::deleteProcessConfiguration {");
	int result = 0;
	
	try
	{
		result = ProcConfManager.deleteProcConf(processList);
		if(result < 0)
		{
			CAP.trError("ProcImpl::deleteProcessConfiguration ERROR code "+ErrorTranslate.errorCodeToStr(result));
		}
		else
		{
			CAP.trDebug("ProcImpl::deleteProcessConfiguration successful!");
		}
	}
	catch(Exception e)
	{
		CAP.trException(e);
		result = -2998;
	}
	
	CAP.trDebug("ProcImpl::deleteProcessConfiguration }");
	
	return result;
}
    /**
     * This method overrides the function update the process configuration
     * @param processConfList: 
     *                   the  process configuration data
                   
     * @return int result, by this return code the client can know the protocol
     * error code if error occurs
     */
public int updateProcessConfiguration(ProcessConfigurationData []processConfList)
{
	CAP.trDebug("ProcImpl::updateProcessConfiguration {");
	int result = 0;
	
	try
	{
		Vector procConfVect = new Vector();
		
		//check the parameter first and call update method
		for(int cpt = 0; cpt < processConfList.length; cpt ++){
			int check = ProcConfManager.checkProcessConfDataPara(processConfList[cpt]);
			if(check >= 0){
				procConfVect.add(processConfList[cpt]);
			}else{
				result = check;
				CAP.trError("Process Conf check error for process!");
			}
		}
		ProcessConfigurationData[] checkedConfDataList = new ProcessConfigurationData[procConfVect.size()];
		checkedConfDataList = (ProcessConfigurationData[])procConfVect.toArray(checkedConfDataList);
		if(result >= 0){
			result = (int) ProcConfManager.updateProcConf(checkedConfDataList);
		}else{
			CAP.trError("Check Failed and Ignore process update. ");
		}
	
		if(result < 0)
		{
			CAP.trError("ProcImpl::updateProcessConfiguration ERROR code "+ErrorTranslate.errorCodeToStr(result));
		}
		else
		{
			CAP.trDebug("ProcImpl::updateProcessConfiguration successful!");
		}
	}
	catch(Exception e)
	{
		CAP.trException(e);
		result = -2998;
	}
	
	CAP.trDebug("ProcImpl::updateProcessConfiguration }");
	return result;
}

//process management related API

    /**
     * This method retrieve process state by process name
     * @param processList: 
     *                   the  process state name list
     * @param hostIp: 
     *                 the host ip address, when called by another Im, if it is 255.255.255.255, commands
     *                  are from USM server; if not, commands are from slave server
     
     * @param processStateList: 
     *                  returned the process state data for the given processes or all the
     *                  processes currently managed
     
     * @return int result, by this return code the client can know the protocol
     * error code if error occurs
     */
	public int getProcessState(String [] processList, String hostIp, ProcessStateDataSequenceHolder processStateList)
	{
		CAP.trDebug("ProcImpl::getProcessState {");
		int result = 0;
		ProcessStateData [] procStateData = null;
		try
		{
			if(hostIp.equals("255.255.255.255")){
				CAP.trDebug("ProcImpl Command come from Usm!");
			}else{
				CAP.trDebug("ProcImpl Command come from Master Process IM!");
			}
			ProcessState [] procProcState = ProcStateManager.getProcStateList(null);
			//iterate the process conf in procConf manage and return the configuration data
			if(processList.length == 0){
				procStateData = new ProcessStateData[procProcState.length];
				for(int iterProc = 0; iterProc < procProcState.length; iterProc ++){
					procStateData[iterProc] =  new ProcessStateData(procProcState[iterProc].processName,procProcState[iterProc].processState);
					CAP.trDebug("ProcessState: "+procProcState[iterProc].toString());
				}
			}else{
				Vector procStateVect = new Vector();
				for(int iterProcName = 0; iterProcName < processList.length; iterProcName ++){
					for(int iterProc = 0; iterProc < procProcState.length; iterProc ++){
						if(processList[iterProcName].equals(procProcState[iterProc].processName)){
								procStateVect.add(new ProcessStateData(procProcState[iterProc].processName,procProcState[iterProc].processState));
								CAP.trDebug("ProcessState: "+procProcState[iterProc].toString());
							
						}
					}
				}
				//get the intersection of required state and the state existed in manager
				procStateData = new ProcessStateData[procStateVect.size()];
				procStateData = (ProcessStateData[])procStateVect.toArray(procStateData);
			}
			
			if(result < 0)
			{
				CAP.trError("ProcImpl::getProcessState ERROR code "+ErrorTranslate.errorCodeToStr(result));
			}
			else
			{
				CAP.trDebug("ProcImpl::getProcessState successful!");
			}
		}
		catch(Exception e)
		{
			CAP.trException(e);
		}	
		if(procStateData != null){
			processStateList.value = procStateData;
		}else{
			processStateList.value = new ProcessStateData[0];
		}

		CAP.trDebug("ProcImpl::getProcessState }");
		return result;
	}
	
    /**
     * This method starts the list of processes on a particular IM
     * @param processList: 
     *                   the  process configuration name


     * @param hostIpAddress: 
     *                   The IP address of the host. It must be a valid address for this platform
     *                   (i.e. this IM must be in charge of managing this host).
                   
     * @return int result, by this return code the client can know the protocol
     * error code if error occurs
     */
	
public int startProcess(String hostIpAddress, String [] processList) 
{
	CAP.trDebug("ProcImpl::startProcess {");
	int result = 0;
	try
	{
		//if it is a master server
		if(ProcManager.isMasterServer()){
			result = ProcStateManager.getInstance().startProcess(processList,true);
		}else{
			//when slave, do not check the internal state
			ProcConfManager.execLocalProcess(processList);
		}

		if(result < 0)
		{
			CAP.trError("ProcImpl::startProcess ERROR code "+ErrorTranslate.errorCodeToStr(result));
		}
		else
		{
			CAP.trDebug("ProcImpl::startProcess successful!");
		}
	}
	catch(Exception e)
	{
		CAP.trException(e);
		result = -2998;
	}
	
	CAP.trDebug("ProcImpl::startProcess }");
	return result;
}

    /**
     * This method stops the list of processes on a particular IM
     * @param processList: 
     *                   the  process configuration name


     * @param hostIpAddress: 
     *                   The IP address of the host. It must be a valid address for this platform
     *                   (i.e. this IM must be in charge of managing this host).
                   
     * @return int result, by this return code the client can know the protocol
     * error code if error occurs
     */
	public int stopProcess(String hostIpAddress, String [] processList)
	{
	CAP.trDebug("ProcImpl::stopProcess {");
	int result = 0;
	try
	{
		if(ProcManager.isMasterServer()){
			result = ProcStateManager.getInstance().stopProcess(processList);
		}else{
			//a slave IM does not handle stop commands
			CAP.trError("Slave IM receive STOP PROCESS call!");
		}
		if(result < 0)
		{
			CAP.trError("ProcImpl::stopProcess ERROR code "+ErrorTranslate.errorCodeToStr(result));
		}
		else
		{
			CAP.trDebug("ProcImpl::stopProcess successful!");
		}
	}
	catch(Exception e)
	{
		CAP.trException(e);
		result = -2998;
	}

	CAP.trDebug("ProcImpl::stopProcess }");
		return result;
	}
	
    /**
     * This method respond the heart beating trigger
     * @param processName:
     *                   
     * @param client: 
     *                  ProcessClientServices interface.
                   
     * @return int result, by this return code the client can know the protocol
     * error code if error occurs
     */
public int heartBeating(String processName, ProcessClientServices client){
	CAP.trDebug("ProcImpl::heartBeating {");
	int result = 0;
	try
	{
		result = ProcStateManager.handleHeartBeating(processName,client);

		if(result < 0)
		{
			CAP.trError("ProcImpl::heartBeating ERROR code "+ErrorTranslate.errorCodeToStr(result));
		}
	}
	catch(Exception e)
	{
		CAP.trException(e);
	}
	
	CAP.trDebug("ProcImpl::heartBeating }");
	return result;
}
    /**
     * This method used to refresh the manager data 
     *  
     * @return int
     */
	
	public int refresh(){
		int result = 0;
		CAP.trDebug("ProcImpl::refresh {");
		//refresh the process configuration 
		ProcConfManager.refresh();
		//refresh the process internal state
		ProcStateManager.refresh();
		CAP.trDebug("ProcImpl::refresh }");
		return result;
	}	
    /**
     * This method used to let the slave Im report the process state to Master
     * @param hostIpAddress 
     * @param processStateList
     *  
     * @return int, always 0
     */
	
	public int reportProcessState(String hostIpAddress, ProcessStateData[] processStateList){
		CAP.trDebug("ProcImpl::reportProcessState {");
		int result = 0;
		CAP.trDebug("ProcImpl::reportProcessState }");
		return 0;
	}


}//end class
