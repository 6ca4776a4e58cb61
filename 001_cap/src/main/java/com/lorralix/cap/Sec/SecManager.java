/*
 * Starts the security server and initializes its parts in a fixed order. The constructor hands the
 * arguments to ServiceManager. init then reads the notification switch from the server
 * configuration and loads the i18n resources. It brings up the access point, role, user, session
 * and group managers in that order, then the log server and the download center. Heartbeat replies
 * are enabled last. The static isSendNotification flag set here is read by SecNotifyMgr and
 * SecNotifyHandler, so they only see notifications as on once init has run initConfig.
 */
package com.lorralix.cap.Sec;

import com.lorralix.cap.Sec.mgr.AccessPointManager;
import com.lorralix.cap.Sec.mgr.GroupManager;
import com.lorralix.cap.Sec.mgr.RoleManager;
import com.lorralix.cap.Sec.mgr.SessionManager;
import com.lorralix.cap.Sec.mgr.UserManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.I18NResources;
import com.lorralix.cap.api.ServiceManager;
import com.lorralix.cap.downloadCenter.DownloadManager;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.log.server.LogServer;

public class SecManager extends ServiceManager {
    public static final String KEY_SERVER_NAME = "Server.Name";
    public static String RESOURCES_PATH = "com/lorralix/cap/Sec/resources/resources.properties";
    public static String KEY_LOG_LOGIN_OK = "SEC.Log.Login.Ok";
    public static String KEY_LOG_LOGIN_FAIL = "SEC.Log.Login.Fail";
    public static String KEY_LOG_LOGOUT = "SEC.Log.Logout";
    public static String KEY_LOG_LOGIN_LOCK = "SEC.Log.Login.Lock";
    public static String KEY_LOG_LOGIN_LOCK2 = "SEC.Log.Login.Lock2";
    public static String KEY_LOG_COMPONENT = "SEC.Log.Component";
    public static String KEY_LOG_USER = "SEC.Log.User";
    public static final String NOTIFY_TURN_ON_FLAG="NOTIFY_TURN_ON";
    public static String KEY_LOGIN_TERMINAL_CONTROL_PREFIX = "CAP.LOGIN.TERMINAL.CONTROL.";
    
    /**
     * Stays false unless initConfig finds the configuration flag set to true, and nothing in this
     * class sets it back to false afterwards.
     */
    public static boolean isSendNotification = false;
    /**
     * Filled by init from RESOURCES_PATH; it stays null until init reaches that step, and init
     * returns false if loading fails.
     */
    public static I18NResources resources;

    public SecManager(String[] args) {
        super(args);
    }

    public boolean init() {
    	if(!super.init()) {
    		CAP.trError("Failed to initialize service manager!");
    		return false;
    	}

    	// fileReader is checked only after super.init succeeds, so the superclass setup is what
    	// must supply the configuration reader used by initConfig, the log server and the download
    	// center.
    	if(fileReader == null) {
    		CAP.trError("Failed to get server configuration file!");
    		return false;
    	}

    	initConfig();

    	resources = CAP.getI18NResource(RESOURCES_PATH);
        if(resources == null) {
        	CAP.trError("Failed to load resources");
        	return false;
        }

        // A negative result from any of these four managers is only logged, so init goes on and
        // can still return true with one of them not initialized.
        int result = 0;
        result = AccessPointManager.initAccessPointMgr();
        if (result < 0)
            CAP.trError("ERROR:: Init AccessPoint manager failed!");
        result = RoleManager.initRoleMgr();
        if (result < 0)
            CAP.trError("ERROR:: Init Role manager failed!");
        result = UserManager.initUserMgr();
        if (result < 0)
            CAP.trError("ERROR:: Init User manager failed!");
        result = SessionManager.initSessionMgr();
        if (result < 0)
            CAP.trError("ERROR:: Init Session manager failed!");
        // GroupManager.init is called without its result being checked.
        GroupManager.init();

        // Initialize the global log server
        if(!LogServer.initLogServer(fileReader))
        	return false;

        //init download center
        if(!DownloadManager.initDownloadManager(fileReader))
            return false;

        // Start serving heart-beating requests
        enableHeartBeating();

        // Reached only when the log server and the download center both initialized; manager
        // failures above do not prevent heartbeats from being enabled.
        return true;
    }

	private void initConfig() {
		String value;

		value = fileReader.getStringValueByName(SecManager.NOTIFY_TURN_ON_FLAG);
		// The match trims the value and ignores case, so " TRUE " turns notifications on, while a
		// missing key or a value such as "yes" leaves the flag unchanged.
		if(value != null && value.trim().equalsIgnoreCase("true"))
			SecManager.isSendNotification = true;
	}

    public static void main(String[] args) {
        SecManager server = new SecManager(args);
        server.start();

        for (int cpt = 0; cpt < args.length; cpt++) {
            if (args[cpt].equals("InitialUser")) {
                String user = new String("Session");
                UserData[] userDataList = new UserData[1];
                String[] roleNameList = new String[0];
                userDataList[0] = new UserData(
                                               -1L,
                                               "administrator",
                                               roleNameList,
                                               (short) 2,
                                               "<ADMIN_PASSWORD>", "",
                                               "Super user");
            }
        }
    }
}
