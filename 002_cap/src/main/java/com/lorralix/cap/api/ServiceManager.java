/*
 * Boots a server process: the constructor picks a server identity from the arguments or a system
 * property, then start() loads configuration, initializes CAP and tracing, and publishes servants
 * created by reflection, exiting the JVM if either stage fails. Lookups check the server's own
 * section first and fall back to the Common section when one was loaded. A shutdown hook
 * registered during initialization releases CAP when the JVM stops. Heartbeating and memory
 * monitoring are handed to ClientProcManager, which calls back through ClientProcInterface;
 * enabling it reads the loaded configuration, so init must run first.
 */
package com.lorralix.cap.api;

import com.lorralix.cap.api.ClientProcess.ClientProcInterface;
import com.lorralix.cap.api.ClientProcess.ClientProcManager;
import com.lorralix.cap.api.cap.CAPFileWriter;
import com.lorralix.cap.api.common.ReadEnv;
import com.lorralix.cap.api.tracemanager.LocalTraceParameters;
import com.lorralix.cap.api.tracemanager.TraceManager;

import java.io.File;
import java.lang.reflect.Constructor;

import org.omg.PortableServer.Servant;

public class ServiceManager extends BasicClass implements ClientProcInterface {
	protected static final String PROPERTY_SERVER_NAME = "com.lorralix.cap.servername";
	protected static final String SERVER_CFG_FLAG = "-ServerCfg";

	public static final String SERVER_NAME_FLAG = "-ServerName";

	public static final String PROPERTY_TRACE_FILE = "TraceConfigFile"; 
	public static final String PROPERTY_PROCESS_NAME = "Process.Name"; 
	/**
	 * Each listed name takes its servant class from the key PERSISTENT_SERVICES.<name>.
	 */
	public static final String PROPERTY_PERSISTENTS = "PERSISTENT_SERVICES";
	/**
	 * Each listed name is itself the key holding its servant class name.
	 */
	public static final String PROPERTY_TRAISENTS = "services";	
	public static final String COMMON_SERVICE_NAME = "Common";

	public static final String TRACE_OUTPUT_PATH = "Trace.Output.Path";
	public static final String TRACE_MAX_SIZE = "Trace.Max.Size";
	public static final String TRACE_FILE_NUM = "Trace.File.Number";
	public static final String TRACE_LEVELS = "Trace.Active.Level";	
	
	
	public static final String PROPERTY_MEMORY_THRESHOLD = "Memory.Threshold";
	/**
	 * Static, so it is shared by every instance; set only on the server-name path of init.
	 */
	public static String procName = null;
	
	private String serverName = null;
	/**
	 * Set either by parseParameters from -ServerCfg or by initWithServerName from the CAP file
	 * section.
	 */
	protected ConfigFileReader fileReader = null;
	/**
	 * Loaded only on the server-name path; otherwise null, so lookups have no fallback.
	 */
	private ConfigFileReader commonFileReader = null;
	private Thread exitHook = null;

	public ServiceManager(String[] args) {
		parseParameters(args);
	}

	/**
	 * With no arguments, the name comes from the com.lorralix.cap.servername property. Otherwise the
	 * first -ServerName (case-sensitive) takes precedence over -ServerCfg (case-insensitive). A
	 * flag given as the last argument has no value and is ignored. The method returns true on
	 * every path.
	 */
	private boolean parseParameters(String[] args) {
		if (args == null || args.length == 0) {
			serverName = System.getProperty(PROPERTY_SERVER_NAME);
			return true;
		}
		for (int i = 0; i < args.length; i++) {
			if (SERVER_NAME_FLAG.equals(args[i]) && i + 1 < args.length) {
				serverName = args[i + 1];
				break;
			}
		}
		if (serverName == null) {
			for (int i = 0; i < args.length; i++) {
				if (SERVER_CFG_FLAG.equalsIgnoreCase(args[i])
						&& i + 1 < args.length) {
					// serverName stays null here, so init later takes the config-file branch with
					// this reader.
					fileReader = CAP
							.getConfigFileReader(args[i + 1]);
					return true;
				}
			}
		} else {
			return true;
		}
		return true;
	}

	/**
	 * Either delegates to initWithServerName, or locates the CAP file from the -ServerCfg reader
	 * in this order: the CapConfigFile key, the CAP.FILE property, then CAP_HOME/cfg/CAP.xml. For
	 * example CAP_HOME=/opt/cap with separator / gives /opt/cap/cfg/CAP.xml.
	 */
	protected boolean init() {
		// Add clean function
		if (exitHook == null) {
			// Registered before any early return, so a failed init followed by System.exit still
			// runs clean.
			exitHook = new hookThread();
			Runtime.getRuntime().addShutdownHook(exitHook);
		}

		if (serverName != null) {
			System.out.println("ServiceManager to start with server name:"
					+ serverName);
			procName = serverName;
			
			return initWithServerName();
		} else {
			if (fileReader == null) {
				System.out.println("Neither -ServerCfg or -ServerName setted"
						+ " and to exit!");
				return false;
			}
		}
		String capConfigFile = fileReader
				.getStringValueByName ("CapConfigFile");
		if (capConfigFile!= null && capConfigFile.length()>0) {
			System.out.println("CAP file found in serevr config file: "
					+ capConfigFile);
		} else {
			capConfigFile = System.getProperty("CAP.FILE");
			if (capConfigFile != null && capConfigFile.length() > 0) {
				System.out
						.println("CAP file setted by CAP.FILE property: "
								+ capConfigFile);
			} else {
				String capHome = null;
				// Any Throwable from reading the environment leaves capHome null, which the check
				// below reports as not found.
				try {
					capHome = ReadEnv.getEnvVar("CAP_HOME");
					capConfigFile = capHome + File.separator + "cfg"
							+ File.separator + "CAP.xml";
				} catch (Throwable ex) {
				}

				if (capHome != null && capHome.length() > 0) {
					capConfigFile = capHome + File.separator + "cfg"
							+ File.separator + "CAP.xml";
					System.out.println("CAP file relative to CAP_HOME:"
							+ capConfigFile);
				} else {
					System.out.println("CAP file not found.");
					return false;
				}
			}
		}
		// Read from the server config reader directly, with no Common fallback on this path; a
		// null result is passed to CAP.init unchanged.
		String traceConfigFile = fileReader.getStringValueByName(
				PROPERTY_TRACE_FILE);
		System.out.println("Trace file is:" + traceConfigFile);
		
		return CAP.init(capConfigFile, traceConfigFile);
	}
	
	/**
	 * A missing CAP file location sets ok to false but loading is still attempted, and once a
	 * server section is found ok is reassigned by the trace step.
	 */
	private boolean initWithServerName(){
		boolean ok = true;
		String capConfigFile = System.getProperty("CAP.FILE");
		if (capConfigFile != null && capConfigFile.length() > 0) {
			System.out.println("CAP file setted by CAP.FILE property: "
					+ capConfigFile);
		}else{
			String capHome = null;
			try {
				capHome = ReadEnv.getEnvVar("CAP_HOME");
				capConfigFile = capHome + File.separator + "cfg"
						+ File.separator + "CAP.xml";
			} catch (Throwable ex) {
			}

			if (capHome != null && capHome.length() > 0) {
				capConfigFile = capHome + File.separator + "cfg"
						+ File.separator + "CAP.xml";
				System.out.println("CAP file relative to CAP_HOME:"
						+ capConfigFile);
			} else {
				System.out.println("CAP file not found.");
				ok = false;
			}
		}
	
		CAPFileWriter reader = null;
		
		try{
		  reader = CAPFileWriter
			.getCAPFileWriter(capConfigFile);
		  // An exception in this block is only printed; if it comes before this line completes,
		  // fileReader stays null and ok becomes false below.
		  fileReader = reader.getServiceManagerCfg(serverName);
		  CAP.initCapFile(reader);
		  commonFileReader = reader.getServiceManagerCfg(COMMON_SERVICE_NAME);	
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		if(fileReader == null){
			System.out.println("Failed to find config for server name:" + serverName);
			ok = false;
		}else{
			String traceConfigFile = getStringValueByName(PROPERTY_TRACE_FILE);
			if (traceConfigFile != null && traceConfigFile.length()>0 ){
				System.out.println("Trace file is:" + traceConfigFile);
				ok = CAP.initTrace(serverName, traceConfigFile);
			}else{
				String outputPath = getStringValueByName(TRACE_OUTPUT_PATH);
				
				// Defaults when a key is missing: 20*1024 = 20480 for maximum size, 5 files and
				// level 1; configured values are narrowed with intValue.
				int maxFileSize = 20*1024;
				Long tmp = getLongValueByName(TRACE_MAX_SIZE);
				if (tmp != null){
					maxFileSize = tmp.intValue();
				}
					
				int fileNum = 5;
				tmp = getLongValueByName(TRACE_FILE_NUM);
				if (tmp != null){
					fileNum = tmp.intValue();
				}
					
				int levels = 1;
				tmp = getLongValueByName(TRACE_LEVELS);
				if (tmp != null){
					levels = tmp.intValue();
				}
				
				
				ok = TraceManager.init(new LocalTraceParameters(serverName, outputPath, fileNum, maxFileSize, levels), false);
			}
		}
		
		return ok;
	}

	/**
	 * All six lookups share one rule: the server section wins and Common is consulted only when
	 * that gives null. An empty string or array from the first reader is returned, not replaced;
	 * null results when neither reader has the key.
	 */
	public Double getDoubleValueByName(String key) {
		Double value = null;

		if (fileReader != null) {
			value = fileReader.getDoubleValueByName(key);
		}

		if (value != null) {
			return value;
		}

		if (commonFileReader != null) {
			value = commonFileReader.getDoubleValueByName(key);
		}

		return value;
	}

	public double[] getDoubleValuesByName(String key) {
		double[] value = null;

		if (fileReader != null) {
			value = fileReader.getDoubleValuesByName(key);
		}

		if (value != null) {
			return value;
		}

		if (commonFileReader != null) {
			value = commonFileReader.getDoubleValuesByName(key);
		}

		return value;
	}

	public Long getLongValueByName(String key) {
		Long value = null;

		if (fileReader != null) {
			value = fileReader.getLongValueByName(key);
		}

		if (value != null) {
			return value;
		}

		if (commonFileReader != null) {
			value = commonFileReader.getLongValueByName(key);
		}

		return value;
	}

	public long[] getLongValuesByName(String key) {
		long[] value = null;

		if (fileReader != null) {
			value = fileReader.getLongValuesByName(key);
		}

		if (value != null) {
			return value;
		}

		if (commonFileReader != null) {
			value = commonFileReader.getLongValuesByName(key);
		}

		return value;
	}

	public String getStringValueByName(String key) {
		String value = null;
		if (fileReader != null) {
			value = fileReader.getStringValueByName(key);
		}

		if (value != null) {
			return value;
		}

		if (commonFileReader != null) {
			value = commonFileReader.getStringValueByName(key);
		}

		return value;
	}

	public String[] getStringValuesByName(String key) {
		String[] value = null;

		if (fileReader != null) {
			value = fileReader.getStringValuesByName(key);
		}
		if (value != null) {
			return value;
		}

		if (commonFileReader != null) {
			value = commonFileReader.getStringValuesByName(key);
		}

		return value;
	}

	/**
	 * Name-service publishing runs first; since && short-circuits, persistent exports are skipped
	 * when it fails.
	 */
	protected final boolean publishServices() {
		
		if(publishServicesByNameService() && publishServicesByBootManager()){
		  return true;
		}else{
		  return false;	
		}
	}

	/**
	 * Stops heartbeating through the static ClientProcManager and returns 0.
	 */
	public int stopServer(String processName){
		CAP.trError("To stop server by processor manager...");
		ClientProcManager.stopHeartBeating();
		return 0;
	}
	
	public int handleHeartBeatingFailed(){
		CAP.trDebug("HandleHeartBeatingFailed ...");
		return 0;
	}
	
	public int ping(String processName){
		CAP.trDebug("ping called:" + processName);
		return 0;
	}
	
	
	/**
	 * Reads the list and class names from the server section only; a missing list counts as
	 * success. A list {Alarm} takes its class from PERSISTENT_SERVICES.Alarm.
	 */
	private boolean publishServicesByBootManager(){
		String[] services = fileReader.getStringValuesByName(PROPERTY_PERSISTENTS);
		if(services == null){
			return true;
		}
		
		String[] serventNames = new String[services.length];
		for(int i = 0; i < services.length; i++){
			serventNames[i] = fileReader.getStringValueByName(PROPERTY_PERSISTENTS + "." + services[i]);	
		}	
		
		return publishServices2(services, serventNames, services.length);
	}

	private boolean publishServicesByNameService(){
		String[] services = fileReader.getStringValuesByName(PROPERTY_TRAISENTS);
		if(services == null){
			return true;
		}
		
		String[] serventNames = new String[services.length];
		for(int i = 0; i < services.length; i++){
			serventNames[i] = fileReader.getStringValueByName(services[i]);	
		}	
		
		return publishServices(services, serventNames, services.length);		
	}
	
	/**
	 * Each class needs a public no-argument constructor and must be a Servant; the loop returns
	 * false at the first exception or refused publication, leaving later names untried.
	 */
	private boolean publishServices(String[] serviceNames, String[] serventNames, int iNamesNum) {
		for (int i = 0; i < iNamesNum; i++) {
			try {
				Class cls = Class.forName(serventNames[i]);
				Class[] pTypes = new Class[0];
				Constructor ctorlist = cls.getConstructor(pTypes);
				Object implObj = ctorlist.newInstance(null);
				if (!CAP.activateAndPublishObject((Servant) implObj,
						serviceNames[i])) {
					return false;
				}
			} catch (Exception e) {
				CAP.trException(e);
				return false;
			}
		}
		return true;
	}
	
	private boolean publishServices2(String[] serviceKeys, String[] serventNames, int iNamesNum) {
		for (int i = 0; i < iNamesNum; i++) {
			try {
				Class cls = Class.forName(serventNames[i]);
				Class[] pTypes = new Class[0];
				Constructor ctorlist = cls.getConstructor(pTypes);
				Object implObj = ctorlist.newInstance(null);
				// A null reference from the export signals failure.
				if (CAP.exportPersistentObject((Servant) implObj,
						"", -1, serviceKeys[i])==null) {
					return false;
				}
			} catch (Exception e) {
				CAP.trException(e);
				return false;
			}
		}
		return true;
	}	

	/**
	 * Both failures exit with status 0; System.exit runs the shutdown hook registered in init,
	 * which releases CAP.
	 */
	public void start() {
		if (init() == false) {
			CAP
					.trError(this.toString()
							+ ","
							+ errorManager
									.getErrorMsg(83886131L));
			System.exit(0);
		}
		if (publishServices() == false) {
			System.exit(0);
			
		}
	}

	/**
	 * Process.Name is read from fileReader directly, so init must have set it. The interval is in
	 * seconds: a CAP heartbeat of 30 gives 30000 ms, while zero or negative keeps 10, giving
	 * 10000.
	 */
	public void enableHeartBeating() {
		if (serverName != null && serverName.length() > 0) {
			long interval = 10;
			if (CAP.getProcessHeartBeat() > 0) {
				interval = CAP.getProcessHeartBeat();
			}
		
			String process = serverName;
			String t = fileReader.getStringValueByName(PROPERTY_PROCESS_NAME);
			if (t != null && t.length() > 0){
				process = t;
			}else{
                CAP.trDebug("Process.Name not setted!");
			}
	
			long memThreshold = 100;
			Long lt = getLongValueByName(PROPERTY_MEMORY_THRESHOLD);
			if (lt != null){
	            memThreshold = (long)lt;
			}
			
			// A floor but no ceiling: a configured 30 becomes 50, while 120 passes unchanged.
			if (memThreshold < 50){
				memThreshold = 50;
			}
			
			ClientProcManager.init(process, this, interval*1000, memThreshold);
			CAP.trDebug("Process:" + process + " hearbeating is enabled with rate " + interval + " sec");
			CAP.trDebug("Process:" + process + " Memory threshold is  " + memThreshold + " %");
		}

	}
	
	/**
	 * A null or empty name falls back to the no-argument version, which does nothing without a
	 * server name.
	 */
	public void enableHeartBeating(String name) {
		if (name != null && name.length() > 0) {
			long interval = 10;
			if (CAP.getProcessHeartBeat() > 0) {
				interval = CAP.getProcessHeartBeat();
			}
		
			long memThreshold = 100;
			Long lt = getLongValueByName(PROPERTY_MEMORY_THRESHOLD);
			if (lt != null){
	            memThreshold = (long)lt;
			}
			
			if (memThreshold < 50){
				memThreshold = 50;
			}
			
			ClientProcManager.init(name, this, interval*1000, memThreshold);
			CAP.trDebug("Process:" + name + " hearbeating is enabled with rate " + interval + " sec");
			CAP.trDebug("Process:" + name + " Memory threshold is  " + memThreshold + " %");
		}
		else{
			enableHeartBeating();
		}
	}
	
	public String getServiceManagerName(){
		return serverName;
	}

	protected void clean() {
		CAP.release();
	}

	/**
	 * As an inner class it calls clean on the owning instance, so overrides of clean take effect
	 * at shutdown.
	 */
	private class hookThread extends Thread {
		public hookThread(){
			setName("Cleaner");
		}
		public void run() {
			clean();
		}
	}

	public static void main(String[] args) {
		// The supplied arguments are replaced by the -ServerCfg flag and a single path.
		args = new String[2];
		args[0] = SERVER_CFG_FLAG;
		args[1] = "cfg\\serviceConfigFile.cfg";
		// The constructor loads the config file reader from these arguments, so start follows the
		// config-file branch of init.
		ServiceManager manager = new ServiceManager(args);
		manager.start();
	}

}
