/*
 * Runs the log service. main builds the server and calls start, which goes to ServiceManager. init
 * first initializes the base service, then checks that a configuration reader exists and passes it
 * to initLogServer. initLogServer loads the i18n resources and calls init on LogReaderImpl,
 * LoggerImpl and LogTimer. It then starts the appenders through LogManager and finally starts the
 * PurgeLogRecord thread, returning false at the first failure.
 */
package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;
import com.lorralix.cap.api.I18NResources;
import com.lorralix.cap.api.ServiceManager;

public class LogServer extends ServiceManager {

	public static String RESOURCES_PATH 	= "com/lorralix/cap/log/resources/resources.properties";
	public static String KEY_LOG_COMPONENT 	= "Log.Component";
	public static String KEY_LOG_USER 		= "Log.User";
	public static String KEY_LOG_CLEAR 		= "Log.Clear";
	public static String KEY_LOG_EXPORT 	= "Log.Export";
	
	public static I18NResources resources = null; 
	
	public LogServer(String[] args) {
		super(args);
	}

	public boolean init() {
		
		// init the base service
		if (!super.init()) {
			CAP.trError("Failed to initialize Log Service!");
			return false;
		}

		// init Log Server
		if (fileReader == null) {
			CAP.trError("Failed to get server configuration file!");
			return false;
		}
		
		if (!initLogServer(fileReader)) return false;
		
		return true;
	}
	
	public static boolean initLogServer(ConfigFileReader fileReader) {
		
		// load the i18n resources
		resources = CAP.getI18NResource(RESOURCES_PATH);
		
		// Missing resources stop initialization before any appender or purge thread is started.
		if (resources == null) {
			CAP.trDebug("Failed to load resources!");
			return false;
		}
		
		// init LogReaderImpl
		LogReaderImpl.init(fileReader);

		// init LoggerImpl
		LoggerImpl.init(fileReader);

		// init LogTimer
		LogTimer.init(fileReader);

		// start to log
		try {
			CAP.trDebug("LogServer::Start() --> LogManager Start Begin {");
			// LogManager throws at the first appender it cannot create or initialize, while
			// appenders started before it stay running and subscribed.
			LogManager.start(fileReader);
			CAP.trDebug("LogServer::Start() --> LogManager Start End }");
		}
		catch(Exception e) {
			CAP.trException(e);
			return false;
		}
		
		// start the PurgeLogRecord which checks the size of the log db.
		try {
			CAP.trDebug("LogServer::Start() --> PurgeLogRecord Start Begin {");
			// The purge thread starts only after every configured appender is running.
			PurgeLogRecord.getInstance().start();
			CAP.trDebug("LogServer::Start() --> PurgeLogRecord Start End }");
		} 
		catch(Exception e) {
			CAP.trException(e);
			return false;
		}
		
		return true;
	}
	
	// start the log server
	public void start() {
		
		super.start();
	}

	// main method
	public static void main(String[] args) {
		
		LogServer logServer = new LogServer(args);
		logServer.start();		
	}
}
