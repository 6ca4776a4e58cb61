package com.lorralix.cap.Process;

import com.lorralix.cap.Process.corba.ProcImpl;
import com.lorralix.cap.Process.corba.ProcNotifyHandler;
import com.lorralix.cap.Process.corba.ProcNotifyMgr;
import com.lorralix.cap.Process.mgr.ProcConfManager;
import com.lorralix.cap.Process.mgr.ProcStateManager;
import com.lorralix.cap.Process.util.IpAddress;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;
import com.lorralix.cap.api.I18NResources;
import com.lorralix.cap.api.ServiceManager;
import com.lorralix.cap.backup.BackupServer;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServices;
import com.lorralix.cap.idl.ProcessManagement.ProcessManagementServicesHelper;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/* Process management server: decides whether it is the master,
 * initializes the process managers and serves the CORBA interface.
 */


public class ProcManager extends ServiceManager {
	/*cap orb object*/
	private static ORB orb = null;
	/*Flag to indicate master server*/
	private static boolean isMasterServer_ = false;
	/*Master IM IP*/
	public static String masterImIp_ = null;
	/*local IP addresses in server*/
	public static String [] localImIp_ = null;
	/*process manageent server impl object with CORBA interface*/
	private static ProcImpl procImpl = null;
	/*Controller of whether send out notification to USM server*/
	public static boolean isSendNotification = false;
	/*Flag to indicate the turn on switch of sending out notification*/
	public static final String NOTIFY_TURN_ON_FLAG = "NOTIFY_TURN_ON";

	
	/*Heart Beating Interval between client and server*/
    public static Long heartBeatingInterval = new Long(12*1000);
    /*Process management server port*/
    public static int serverPort = 35000;
	/*Resource file path */
	public static  String  RESOURCES_PATH = "com/lorralix/cap/Process/resources/resources.properties";
	//Process configuration parameters
	public static final String KEY_LOG_COMPONENT = "Log.Component";
	public static final String KEY_LOG_USER = "Log.User";
	public static final String KEY_LOG_RELAUNCH = "Log.Launch.Auto";
	//process configuration file reader
	public static ConfigFileReader serverCfg = null;

	//i18n resource/properties
	 public static I18NResources resources;
	  
	 
    /**
     * This method returns whether this server is the master
     * process server or a slave server.
     *  
     * @return boolean
     *  
     */
	public static boolean isMasterServer()
	{
		
		return isMasterServer_;
	}
	
	//Instance functions
	/**
	 * contructor function 
	 * @param args
	 */
	public ProcManager(String []args){
		super(args);
		
	}
    /**
     * This method inits the CAP class and server class
     *
     * @return boolean
     *  
     */
	@Override
	public boolean init() {

		CAP.trDebug("ProcManager::init {");
		
		
		
		/* Initialize parent service manager class */
		if(!super.init())
		{
			CAP.trError("Failed to initialize service manager!");
			return false;
		}
		if (fileReader == null) {
			CAP.trError(
				"Failed to get server configuration file!");
			return false;
		}

		serverCfg = fileReader;
		
		//read the notification switch from the configuration
		initConfig();
		//Initialize resources
		resources = CAP.getI18NResource(RESOURCES_PATH);	  
		if(resources == null){
			CAP.trDebug("Failed to load resources!");
			return false;
		}
		
		masterImIp_ = CAP.getMasterProcessIp();
		localImIp_ = IpAddress.getIpAddresses();
		heartBeatingInterval = new Long(CAP.getProcessHeartBeat()*1000);
		serverPort = CAP.getProcessMgtPort();
		

		if(masterImIp_ == null || localImIp_ == null || localImIp_.length == 0){
			CAP.trError("Failed to get the master server IP and local IP. ");
			return false;
		}
		
		//match the IP to decide whether it is Master
		for(int ipIter = 0; ipIter < localImIp_.length; ipIter ++){
			if(localImIp_[ipIter].equals(masterImIp_)){
				isMasterServer_ = true;
				break;
			}
		}

		//Init the process configuration manager and get the process configuration from master
		int result = 0 ;
		while(true){//forever loop to make sure the slave gets to configuration from master DB
			result = ProcConfManager.initProcConfMgr();
			if(result < 0){
				CAP.trError("ERROR:: Init Process Configuration manager failed!");
				CAP.trError("ERROR:: Database maybe not up or master not up!");
				try{
					Thread.sleep(5000);
				}catch(Exception ex){
					CAP.trException(ex);
				}	
				continue;
			}else{
				break;
			}
		}
		//If master server, init the process state manager and retrieve process state info from local
		if(isMasterServer()){
			//init Process state manager
			ProcStateManager stateMgr = ProcStateManager.getInstance();
			result = ProcStateManager.initProcStateMgr();
			if(result < 0){
				CAP.trError("ERROR:: Init Process State manager failed!");
				return false;
			}else{
				stateMgr.start();
			}
		}
	
		ProcNotifyHandler.init();
	
		CAP.trDebug("ProcManager::startServer }");
		
		
		//initialize backup server
		BackupServer backup = new BackupServer(new String[0]);
		BackupServer.server = backup;
		if(backup.initBackupServer(fileReader)==false) {
			CAP.trDebug(
				"Failed to init backup server.");
		}
		
		return true;
	}

	
	private void initConfig(){
		String value = fileReader.getStringValueByName(NOTIFY_TURN_ON_FLAG);

		if(value != null && value.trim().equalsIgnoreCase("true")){
			isSendNotification = true;
		}

	}

   	/**
     * This method start a listen server for CORBA communication
     *
     * @param args
     * @param usmName
     *                    
     * @return int
     *  
     */
	public static int startServer(String args[], String usmName) 
	{
		
		CAP.trDebug("SecManager::startServer {");
		int result=0;
		try
		{
			orb = ORB.init(args, null); 
			POA rootpoa =
			POAHelper.narrow(
				orb.resolve_initial_references("RootPOA"));
			
			rootpoa.the_POAManager().activate();
			
			procImpl = new ProcImpl(); 
			procImpl.setORB(orb); 

			    	org.omg.CORBA.Object ref = rootpoa.servant_to_reference(procImpl); 
			    	ProcessManagementServices secServerRef = 
				     ProcessManagementServicesHelper.narrow(ref); 
			
			org.omg.CORBA.Object objRef = 
				 orb.resolve_initial_references("NameService"); 
			NamingContextExt ncRef = NamingContextExtHelper.narrow(objRef); 
			
			NameComponent[] path = ncRef.to_name(usmName); 
			ncRef.rebind(path, secServerRef); 

			CAP.trDebug("SecServer "+usmName+" ready and waiting ..."); 

			orb.run(); 
		}
		catch (Exception e)
		{
			CAP.trException(e);
			result = -1;
		}
		CAP.trDebug("SecManager::startServer }");
		return result;
	}
	
	/**
     * This method start the server and it is invoked by
     * main function.
     *  
     */ 
	public static void main(String args[])
	{
		ProcManager server = new ProcManager(args);
		for(int cptArg = 0; cptArg < args.length; cptArg ++){
			if(args[cptArg].equals("NO_NOTIF")){
				isSendNotification = false;
			}
		}

		server.start();

        	ProcNotifyMgr.notifyProcServerStartup();


	}
	
}
