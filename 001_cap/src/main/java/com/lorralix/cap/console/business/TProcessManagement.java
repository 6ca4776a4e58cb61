/*
 * Keeps the console's in-memory list of process configuration records, filled once when the object
 * is built. The constructor copies the login session, then initData loads every configuration
 * record from the process management service and afterwards writes each reported run state onto
 * the record with the same process name. Add, delete, modify and lookup methods all work on that
 * one list by process name, getProcessDataAccordingServer groups it by host IP, and
 * createProcessStartOrder picks a free start-up order for a new process. Most list methods
 * synchronize on this object, but modifyProcessData, createProcessStartOrder and
 * getProcessByIPAndName do not.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateData;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 进程管理
 */
public class TProcessManagement extends TManagement{
	//管理域 "进程管理"
	public static String domain = "进程管理";
	
	//存放进程配置数据
	private ArrayList m_processConfDataList = new ArrayList();
			
	//管理台登录成功后创建的Session
	private TSession m_session = null;
	
	/**
	 * 进程管理构造函数
	 * 
	 * @param name 管理域名称
	 * @param currentSession  Session
	 */
	public TProcessManagement(String name, Session currentSession) {
		super(name);
		// The session must be copied before initData runs, because getProcessStatus reads its
		// session name through getCurrentSession.
		m_session = new TSession(currentSession.ipAddress, 
			currentSession.loginTime, currentSession.roleNameList, 
			currentSession.sessionName,  currentSession.userHostname,  
			currentSession.userName);
		
		// Construction makes the remote calls itself, so a new instance already holds the loaded
		// data or an empty list.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		CAP.trDebug("TProcessManagement::initData {");
		LorraLixMain.getSingleton().showLaunchingInfo("获取进程数据");
		// Configuration has to be loaded before status: updateProcessState only changes records
		// already in the list, so states loaded first would be dropped.
		initProcessData();
		getProcessStatus();			
		CAP.trDebug("TProcessManagement::initData }");
	}
	
	/**
	 * 初始化进程配置数据
	 */
	private void initProcessData() {
		CAP.trDebug("TProcessManagement::initProcessData {");
		ProcessManagementServices processManagement = TCommHandler.getInstance().getProcessmanagerService();
	    
		ProcessConfigurationDataSequenceHolder processConfDataSeqHolder = new ProcessConfigurationDataSequenceHolder();
		
		int rtn = processManagement.getProcessConfiguration(new String[0], "255.255.255.255", processConfDataSeqHolder);
		// A non-zero return code leaves the list unchanged with no error raised; the status step
		// that follows still runs.
		if (rtn != 0){
			return;
		}
		
		ProcessConfigurationData[] process_data = processConfDataSeqHolder.value;
		for (int i=0; i<process_data.length; i++){
			TProcessConfData data = new TProcessConfData(
					process_data[i].processName, process_data[i].startUpOrder, process_data[i].hostname,
					process_data[i].hostIpAddress, process_data[i].commandLine, process_data[i].processPolicy,
					process_data[i].confFileContents, process_data[i].processDesc);
			CAP.trDebug("Process Data " + data.toString());
			// addProcessData drops a record whose name is already present, so for duplicate names
			// the first record received is the one kept.
			addProcessData(data);
			LorraLixMain.getSingleton().showLaunchingInfo("进程" + data.getProcessName());
		}		
		
		CAP.trDebug("TProcessManagement::initProcessData }");
	}

	//获取进程状态数据
    private void getProcessStatus(){
    	CAP.trDebug("TProcessManagement::getProcessStatus {");
    	ProcessManagementServices processManagement = TCommHandler.getInstance().getProcessmanagerService();
        
    	ProcessStateDataSequenceHolder processConfDataSeqHolder = new ProcessStateDataSequenceHolder();
    	
    	processManagement.getProcessState(new String[0], getCurrentSession().getSessionName(), processConfDataSeqHolder);
    	
	    ProcessStateData[] process_state = processConfDataSeqHolder.value;
	    for (int i=0; i<process_state.length; i++){
	    	// States are matched to configuration records by process name alone, regardless of
	    	// host.
	    	updateProcessState(process_state[i].processName, process_state[i].processState);    	
	    }
	    CAP.trDebug("TProcessManagement::getProcessStatus }");
    }
    
	//更新进程状态数据
    private void updateProcessState(String processName, short processState){
    	TProcessConfData processConfData = getProcessByName(processName);
    	// A state for a name with no configuration record is silently ignored.
    	if (processConfData != null){
    		processConfData.setProcessState(processState);
    	}
    }

	/* -------------   Process  --------------  */
	public synchronized ArrayList getProcessConfDataList() {
		return m_processConfDataList;
	}

	/**
	 * Names are compared with equals, so a record whose name differs only in case counts as a new
	 * entry.
	 */
	public synchronized void addProcessData(TProcessConfData data){
		//按照 名称增加Process数据，不进行重复增加
		if (getProcessByName(data.getProcessName()) == null)
			getProcessConfDataList().add(data);
	}
	
	/**
	 * Removes only the first record with that name; nothing happens if none matches.
	 */
	public synchronized void deleteProcessData(String processName) {
		Iterator iter = getProcessConfDataList().iterator();
		while( iter.hasNext() ){
		    TProcessConfData data = (TProcessConfData)iter.next();
		    if( data.getProcessName().equals(processName) ){
		      iter.remove();
		      break;
		    }
		}
	}
	
	/**
	 * Replaces a record by name as two separately locked calls, and the new record ends up at the
	 * end of the list rather than in the old position.
	 */
	public void modifyProcessData(TProcessConfData data){
		deleteProcessData(data.getProcessName());
		addProcessData(data);
	}

	/**
	 * Builds a new map from host IP to the processes on that host, in list order; the lists are
	 * new but hold the same record objects as the main list.
	 */
	public synchronized HashMap getProcessDataAccordingServer(){
		HashMap serverMap =  new HashMap();
		Iterator iter = getProcessConfDataList().iterator();
		while( iter.hasNext() ){
			TProcessConfData process = (TProcessConfData)iter.next();
		    String key = process.getHostIpAddress();
		    if (!serverMap.keySet().contains(key)){
		    	ArrayList value = new ArrayList();
		    	value.add(process);
		    	serverMap.put(key, value);
		    }else{
		    	((ArrayList)serverMap.get(key)).add(process);
		    }
		}
		return serverMap;
	}
	
    /**
     * 为新建进程生成启动顺序，与当前已经配置的进程不重复
     */
	public short createProcessStartOrder(){ 
		CAP.trDebug("TProcessManagement::createProcessStartOrder {");
		//new Process应该与现有的Process启动顺序不同
		short order = 0;
		short[] orders = new short[getProcessConfDataList().size()];
		for (short i=0; i<orders.length; i++)
			orders[i] = ((TProcessConfData)getProcessConfDataList().get(i)).getStartUpOrder();
		//排序
		Arrays.sort(orders);
		//计算中间空起始启动顺序,从前往后寻找第一个空缺的启动顺序
		for (short i=0; i<orders.length; i++){
			//如果前一个进程启动顺序和当前进程启动顺序不连续，则在前一个进程启动顺序基础上加1即为当前新进程的启动顺序
			if (order < orders[i]){
				// Finds the smallest positive order not in use: for sorted orders {1,2,3,5}, order
				// moves 0→1→2→3, breaks at 5 because 3+1<5, and the increment gives 4. Duplicates
				// and values below 1 are stepped over, and an empty list gives 1.
				if (order + 1 < orders[i]) break;
				order = orders[i];
			}
		}
		order ++;
		
		CAP.trDebug("return order is " + order);
		CAP.trDebug("TProcessManagement::createProcessStartOrder {");
		return order;
	}
	
	/**
	 * Returns the first record whose name equals the argument; a null name throws
	 * NullPointerException.
	 */
	public synchronized TProcessConfData getProcessByName(String name){
		Iterator iter = getProcessConfDataList().iterator();
		while (iter.hasNext()){
			TProcessConfData processData = (TProcessConfData)iter.next();
			if (name.equals(processData.getProcessName()))
				return processData;
		}		
		return null;
	}
	
	/**
	 * Both host IP and name must match; the first match in list order is returned.
	 */
	public TProcessConfData getProcessByIPAndName(String ipAddress, String processName){
		Iterator iter = getProcessConfDataList().iterator();
		while (iter.hasNext()){
			TProcessConfData processData = (TProcessConfData)iter.next();
			if (ipAddress.equals(processData.getHostIpAddress()) && 
					processName.equals(processData.getProcessName()))
				return processData;
		}		
		return null;
	}

	/**
	 * Returns the copy made in the constructor, not the IDL session passed in.
	 */
	public TSession getCurrentSession() {
		return m_session;
	}

}
