/*
 * Starts a user service manager in one of two modes, chosen by whether a -CAPconfig argument names
 * a configuration file. Without it the process is the navigation server: start() needs CAP_HOME,
 * init() runs a login loop against the security service, then exports the navigation object,
 * checks for patches and launches the configured client USMs with a -CAPconfig argument. With it
 * the process is a client: init() connects to the navigation server and waits for the first
 * navigation message to carry the session. The navigation listeners and the idle-lock threads
 * share the session, the target server name and the lock state. Clients report BUSY or IDLE to the
 * server, and the server replies with IDLE to lock them and BUSY to unlock them.
 */
package com.lorralix.cap.api;

import com.lorralix.cap.api.ClientSec.APManager;
import com.lorralix.cap.api.ClientSec.ClientSecInterface;
import com.lorralix.cap.api.ClientSec.ClientSecManager;
import com.lorralix.cap.api.NavClient.NavClientInterface;
import com.lorralix.cap.api.NavClient.NavigationClient;
import com.lorralix.cap.api.NavServer.NavServerInterface;
import com.lorralix.cap.api.NavServer.NavigationServer;
import com.lorralix.cap.api.NavServer.NavigationServerImpl;
import com.lorralix.cap.api.NavServer.ProcessHandler;
import com.lorralix.cap.api.cap.CAPFileWriter;
import com.lorralix.cap.api.login.DownloadWin;
import com.lorralix.cap.api.login.LockSystemDlg;
import com.lorralix.cap.api.login.LoginWin;
import com.lorralix.cap.api.login.SplashWin;
import com.lorralix.cap.idl.NavigationManagement.NavigationData;
import com.lorralix.cap.idl.NavigationManagement.NavigationServerServices;
import com.lorralix.cap.idl.NavigationManagement.NavigationServerServicesHelper;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.Session;
import com.lorralix.cap.idl.guiDownload.DownloadItemsHolder;
import com.lorralix.cap.idl.guiDownload.DownloadManager;
import com.lorralix.cap.idl.guiDownload.DownloadManagerHelper;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.StringHolder;

/**
 * The main class for users to create USM. Users should extends this class
 * and override all "unimplemented" methods. After the USM class is implemented
 * as USM implementation, developers should override main method as following:
 *		
 * public static void main(String[] args) 
 * {
 * 		Usm usm = new Usm(args);
 * 		usm.start();
 * }
 * 
 * where Usm is the USM implementation class.
 *
 */
public class USM extends ServiceManager
{
	/**
	 * CAP_HOME names the environment variable read in server mode. CAP_FILE_FLAG is both the
	 * argument parseArgs looks for and the flag the server appends to each client's launch
	 * command.
	 */
	public static final String CAP_HOME = "CAP_HOME";
	public static final String CAP_FILE_FLAG = "-CAPconfig";

	/**
	 * Configuration keys read through getStringValueByName or fileReader. NAV.TIMEOUT is read in
	 * seconds and NAV.USM.LOCK in minutes; NAV_SERVER.USMS lists client names, and each name's
	 * launch command sits under NAV_SERVER.<name>.
	 */
	public static final String SEC_SERVICE = "SecurityService";
	public static final String NAV_SERVICE = "NavService";
	public static final String NAV_CLIENT_NAME = "NAV.USM.NAME";
	public static final String NAV_SERVER_PORT = "NAV.SERVER.PORT";
	public static final String NAV_SERVER_IP = "NAV.SERVER.IP";
	public static final String NAV_MSG_WAIT_TIME = "NAV.TIMEOUT";
	public static final String NAV_SERVER_USMS = "NAV_SERVER.USMS";
	public static final String NAV_SERVER_USMS_PREFIX = "NAV_SERVER";
	public static final String NAV_SERVER_ENABLED = "NAV.ENABLED";
	public static final String NAV_SERVER_LOCK = "NAV.USM.LOCK";
	
	/**
	 * Parameter names carried in NavigationData lists; each receiving listener dispatches on them.
	 * A client treats the IDLE parameter as a lock order and the BUSY parameter as an unlock
	 * order.
	 */
	private static final String NAV_PARAM_NAME_SESSION = "SESSION.NAME";
	private static final String NAV_PARAM_NAME_MSG = "NAV.MSG.NAME";
	private static final String NAV_PARAM_NAME_SERVER = "NAV.SERVER.NAME";
	private static final String NAV_PARAM_NAME_USM_BUSY = "NAV.USM.BUSY";
	private static final String NAV_PARAM_NAME_USM_IDLE = "NAV.USM.IDLE";
	
	/**
	 * Resource keys whose texts are shown on the splash window at each startup step.
	 */
	private static final String LAUNCH_START = "Launch.Text.Start";
	private static final String LAUNCH_INIT = "Launch.Text.Init";
	private static final String LAUNCH_NAV_Connect = "Launch.Text.NAV.Connect";
	private static final String LAUNCH_NAV_CLIENT = "Launch.Text.NAV.Client";
	private static final String LAUNCH_SCE_SESSION = "Launch.Text.SEC.Session";
	private static final String LAUNCH_SEC_LOGIN = "Launch.Text.SEC.Login";
	private static final String LAUNCH_SEC_CHGPWD = "Launch.Text.SEC.ChgPwd";
	private static final String LAUNCH_DL_CHK = "Launch.DL.Check";
	private static final String LAUNCH_DL_DONE = "Launch.DL.Done";

	/**
	 * KEY_PATCH_CFG_FILE is relative to CAP_HOME and is loaded as a properties file whose
	 * Patch.Download entry names the installed patch.
	 */
	private static final String KEY_DOWNLOAD_MANAGER = "Download.Manager";
	private static final String KEY_DOWNLOAD_TMP_DIR= "Download.Tmp.Dir";
	public static final String KEY_PATCH_CFG_FILE = "cfg"+File.separator+"Patch.cfg";
	public static final String KEY_PATCH_CFG_DL = "Patch.Download";
	public static final String KEY_PATCH_INSTALL_SCRIPT = "Patch.Install.Script";
	public static final String KEY_PATCH_INSTALL_OK= "DownloadWin.Install.Ok";
	public static final String KEY_PATCH_INSTALL_ERROR= "DownloadWin.Install.Error";
	public static final String KEY_PATCH_INSTALL_TITLE= "DownloadWin.Install.Title";
	/*included several inner class definition*/
	private USMLockManager usmManager;

	/**
	 * True only when no -CAPconfig argument was found; it selects the branch taken in init, start,
	 * clean, toLogout and the lock helpers.
	 */
	private boolean isNAVServer;
	private String usmName;
	/**
	 * Stays null until login succeeds (server) or until the first navigation message carries a
	 * session (client); navigateToUsm sends nothing while it is null.
	 */
	protected Session session;
	protected String targetServerName;
	private LoginInfo loginInfo ;
	private String capHome = null;
	private String capFile = null;
	/**
	 * Created by waitForFirstNavMsg and notified by NavClientListener.processSession once the
	 * session has been handled.
	 */
	private Object lock = null;
	/**
	 * Holds the login window's original title, so each new login appends the patch suffix only
	 * once rather than stacking suffixes.
	 */
	private String loginWinTitle = null;
	/**
	 * USM constructor.
	 * It is the only constructor for USM.
	 * @param args command line.
	 *
	 */
	public USM(String[] args)
	{
		super(args); 
		session =null;
		usmName = null;
		loginInfo = null;
		// parseArgs runs after the superclass constructor and may set capFile; capFile is then
		// read just once to fix the mode.
		parseArgs(args);
		isNAVServer = false;
		// For example "app -CAPconfig cfg/T1/CAP.xml" leaves isNAVServer false, while running
		// "app" with no arguments makes this process the navigation server.
		if(capFile==null)
			isNAVServer=true;
	}
	/**
	 * Matching is case-insensitive and the last occurrence wins. A flag given as the final
	 * argument, with no value after it, is ignored. The value is also published as the CAP.FILE
	 * system property.
	 */
	private void parseArgs(String[] args)
	{
		if(args==null)
			return;
		for(int i=0;i<args.length;i++)
		{
			if("-CAPconfig".equalsIgnoreCase(args[i]))
			{
				if(i+1<args.length)
				{
					capFile = args[i+1];
					System.setProperty("CAP.FILE",capFile);
				}
			}
		}
	}
	public Session getSession()
	{
		return session;
	}
	public String getTargetServerName()
	{
		return targetServerName;
	}
	/**
	 * To logout from the system.
	 * @param toExit true if need to exit java VM, false if to show the login window again.
	 *
	 */
	public void toLogout(boolean toExit)
	{	
		// In server mode the order is: log out the login window, remove this user and NAV server
		// IP from the security service, then clear launched processes. After that the process
		// either exits or returns to login. Client mode always exits.
		if(isNAVServer)
		{
			LoginWin.getSingleton().logout();
			String navServerIP = getStringValueByName(NAV_SERVER_IP);
			CAP.getSecurityService().removeClient(loginInfo.userName,navServerIP,false);
			ProcessHandler.clear();	
			if(toExit)
			{
				CAP.trDebug("User to exit the system...");
				System.exit(0);
			}
			else
			{
				CAP.trDebug("User to logoff ...");
				try
				{
					ClientSecManager.userLogout(session.userName);
				}
				catch(Exception ex)
				{
					CAP.trException(ex);
				}
				// Only the server branch reaches this point, so the manager is the server variant.
				// It is stopped so that the next init can start a new one.
				if(usmManager!=null)
				{
					((USMServerLockManager)usmManager).stopManager();
					usmManager=null;
				}
				// Clearing the session makes the next init() call login() again, because init only
				// logs in while the session is null.
				session=null;
                CAP.release();
				// start() shows the login dialog again and blocks until login ends, so it runs on
				// its own thread and toLogout returns at once.
				Runnable task = new Runnable(){
					public void run()
					{
						start();
					}
				};
				(new Thread(task,"Logout")).start();
			}
		}
		else
		{
			CAP.trDebug("User to exit the system...");
			System.exit(0);
		}
	}
	/**
	 * close the splash window.
	 *
	 */
	public void closeSplashWin()
	{
		// Disposes the window and its resources; hideSplashWin only hides it, and
		// showLaunchingInfo can make it visible again.
		SplashWin win  = SplashWin.getSingleton();
		if(win!=null)
		{
			win.setVisible(false);
			win.dispose();
		}
	}
	/**
	 * hide the splash window.
	 *
	 */
	public void hideSplashWin()
	{
		SplashWin win  = SplashWin.getSingleton();
		if(win!=null)
		{
			win.setVisible(false);
		}
	}
	/**
	 * Makes the splash window visible each time, so any startup step that reports progress brings
	 * it back after it was hidden.
	 */
	public void showLaunchingInfo(String text)
	{
		SplashWin win  = SplashWin.getSingleton();
		if(win!=null)
		{
			win.setVisible(true);
			win.setInformation(text);
		}
	}
	/**
	 * Returns whether startup succeeded. A server logs in only while the session is null, then
	 * exports the navigation service, runs the patch check and opens each configured client USM. A
	 * client initialises the base first, then joins navigation unless it is disabled.
	 */
	public boolean init()
	{
		boolean isOK=false;
	
		if(isNAVServer)
		{
			if(session==null)
			{
				session = login();
				if(session!=null)
				{
					String navServerPort = getStringValueByName(NAV_SERVER_PORT);
					String navServerIP = getStringValueByName(NAV_SERVER_IP);
					isOK = initNAVServer(navServerIP,navServerPort);
					if(isOK)
					{
					 	ProcessHandler.init(this);
					 	checkDownload();
					 	// The configured client USMs are launched and get the session (an empty
					 	// message name only opens them).
					 	String[] usms = getUSMS();
					 	// getUSMS may return null when the key is absent, so the null check guards
					 	// the loop.
					 	for(int i=0;usms!=null && i<usms.length;i++)
					 		navigateToUsm(usms[i],"",null,true);
					}
				}
			}
		}
		else
		{
			showLaunchingInfo(CAP.getCAPResources().getString(LAUNCH_INIT));
			isOK = super.init();
			if(isOK)
			{
				//modify ORB 
				String navServerPort = getStringValueByName(NAV_SERVER_PORT);
				String navServerIP = getStringValueByName(NAV_SERVER_IP);
				String key = "ooc.orb.oa.endpoint";
				// Only the host is fixed here; the port part of the endpoint is left to the ORB.
				String ep = "iiop --host " + navServerIP;
				System.setProperty(key,ep);
				String navEnabled = getStringValueByName(NAV_SERVER_ENABLED);
				// Only the text FALSE, in any letter case, disables navigation. A missing key or
				// any other value still connects, and the session then has to come from the
				// server.
				if(navEnabled!=null && navEnabled.equalsIgnoreCase("FALSE"))
				{
					CAP.trDebug("NAV server is disabled and security also disabled.");
					isOK=true;
				}
				else
				{
						isOK = initNAVClient(navServerIP,navServerPort);
				}
			}
		}
		return isOK;
	}
	/**
	 * Points CAP.FILE at the template CAP_HOME/cfg/CAP.xml, initialises the base and shows the
	 * login window. It then loops until a login succeeds and returns that session, or returns null
	 * if base initialisation fails. A cancel in the dialog ends the process inside loginWin.
	 */
	private Session login()
	{
		Session sess=null;
		SecClientListener secListener = new SecClientListener();

		capFile = capHome+File.separator+"cfg"+File.separator+"CAP.xml";
		System.setProperty("CAP.FILE",capFile);

		if(!super.init())
			return null;
		LoginWin.showLoginWin(null,null);
		if(loginWinTitle==null)
		{
			loginWinTitle = LoginWin.getSingleton().getTitle();
		}
		// For example Patch.Download=P3 gives the title "Login(P3)"; a missing file or an empty
		// entry gives the fixed default suffix.
		String version = getLatestPatch();
		String title = loginWinTitle;
		if(version!=null && version.length()>0)
		{
			title+="("+version+")";
		}
		else
		{
			title+="(R4.0)";
		}
		LoginWin.getSingleton().setTitle(title);

		loginInfo = new LoginInfo();
		// loginWin sets loginInfo to null only just before System.exit, so in practice the loop is
		// left only through one of the breaks.
		while(loginInfo!=null)
		{
			// The ORB is released and re-initialised on each pass because loginWin rewrites
			// CAP.FILE and the ORB endpoint for the chosen target (the login window has already
			// used the ORB, so it is released after loginWin).
			loginWin();
			CAP.release();
			if(!super.init())
				break;
			ClientSecManager.init(secListener);
			if(loginInfo.newPwd==null)
			{
				String loginHost = "";
				int ret = -1;
				try
				{
					showLaunchingInfo(CAP.getCAPResources().getString(LAUNCH_SEC_LOGIN));
					loginHost = InetAddress.getLocalHost().getHostName();
					ret = ClientSecManager.userLogin(loginInfo.userName,loginInfo.userPwd,loginInfo.localIP,loginHost);
				}
				catch(Exception ex)
				{
					CAP.trException(ex);
				}
				// A non-negative security result still fails if the login window does not confirm
				// the login; loginFailed receives the raw code, which is -1 when the call threw.
				if(ret<0 || !LoginWin.getSingleton().loginOK())
				{
					//not ok
					LoginWin.getSingleton().loginFailed(ret);
				}
				else
				{
					//ok
					sess = ClientSecManager.getSession();
					setTargetServerName(loginInfo.targetName);
					break;
				}
			}
			else
			{
				int ret = -1;
				try
				{
					showLaunchingInfo(CAP.getCAPResources().getString(LAUNCH_SEC_CHGPWD));
					ret = ClientSecManager.changeUserPassword(loginInfo.userName,loginInfo.userPwd,loginInfo.newPwd);
				}
				catch(Exception ex)
				{
					CAP.trException(ex);
				}
				if(ret<0)	
				{
					LoginWin.getSingleton().changePwdFailed(ret);
				}
			}	
			// Hidden before the next pass so that the login dialog is not covered by the splash
			// window.
			hideSplashWin();
		}
		return sess;
	}
	/**
	 * In client mode, exitUSM sends a final IDLE so the server stops counting this USM as busy,
	 * and the USM is then unregistered. In server mode, the session user is logged out. The
	 * superclass clean runs last in both modes.
	 */
	public void clean()
	{
		String sessionFileName = null;
		
		if(!isNAVServer)
		{
			if(usmManager != null)
				usmManager.exitUSM();
			
			NavigationClient.unregistUSM(usmName);
		}
		else
		{
			try
			{
				if(session!=null)
				{
					sessionFileName = capHome +  File.separator + "data" +  File.separator + session.userName  + "_" + targetServerName + ".session";
					ClientSecManager.userLogout(session.userName);
				}
			}
			catch(Exception ex)
			{
				CAP.trException(ex);
			}		
			LoginWin.getSingleton().logout();
		}
		super.clean();
	}
	/**
	 * To navigate to another USM.
	 * @param targetUSM USM that will navigated to.
	 * @param msgName message name that will be sent.
	 * @param other other data that will be sent.
	 * @param toLaunchTarget true if UNM need be launched if not launched yet.
	 * @return true if no error, false if any error.
	 *
	 */
	public boolean navigateToUsm(String targetUSM,String msgName,Any other,boolean toLaunchTarget)
	{
		boolean isOK = false;
		if(targetUSM==null)
			return isOK;
		if(msgName==null)
			return isOK;
		if(session==null)
			return isOK;
		if(session.sessionName==null || targetServerName==null)
			return isOK;

		int ret = -1;
		NavigationData[] data = new NavigationData[3];
		data[0] = new NavigationData();
		data[0].paramName = NAV_PARAM_NAME_SESSION;
		data[0].paramValue = session.sessionName;
		data[1] = new NavigationData();
		data[1].paramName = NAV_PARAM_NAME_MSG;
		data[1].paramValue = msgName;
		data[2] = new NavigationData();
		data[2].paramName = NAV_PARAM_NAME_SERVER;
		data[2].paramValue = targetServerName;

		// An empty Any is created because both navigation calls are always given a value.
		if(other==null)
			other = CAP.createAny();
		try
		{
			if(isNAVServer)
			{
				ret = NavigationServer.navigateToClient(targetUSM,data,other,toLaunchTarget);
			}
			else
			{
				ret = NavigationClient.navigateToUsm(targetUSM,data,toLaunchTarget,other);
			}
			if(ret==0)
				isOK = true;
		}
		catch(Exception ex)
		{
			CAP.trException(ex);
		}
		return isOK;
	}
	/**
	 * Subclass hook. SecClientListener calls it on the Swing event thread, after APManager has
	 * applied the same changes.
	 */
	protected void userRightsChanged(AccessPoint[] addedAccessPointList,AccessPoint[] deletedAccessPointList) 
	{
	}
	/**
	 * Blocks until processSession handles the session or the timeout passes, and success is judged
	 * only by whether the session is set. It returns at once if the session arrived while
	 * initNavClient was still running. NAV.TIMEOUT=20 waits 20000 ms, and the default is 10000 ms.
	 */
	private boolean waitForFirstNavMsg()
	{
		boolean isOK=false;
		if(session !=null)
			return true;
		lock = new Object();
		long timeout = 10000;
		Long tmp = getLongValueByName(NAV_MSG_WAIT_TIME);
		if(tmp!=null)
			timeout = tmp.longValue()*1000;
		try
		{
			synchronized(lock)
			{
				// A notify can end the wait early, so the session check below decides the result,
				// not the way the wait ended.
				lock.wait(timeout);
			}
			if(session ==null)
			{
				CAP.trError("Session not setted within "+timeout+" ms.");
			}
			else
			{
				isOK = true;
			}
		}
		catch(Exception ex)
		{
			CAP.trException(ex);
		}
		return isOK;	
	}
	/**
	 * Registers a new security listener and logs in with the session name from the navigation
	 * message. Only a return code of 0 stores the session and counts as success.
	 */
	private boolean initSecClient(String sessionName)
	{
		showLaunchingInfo(CAP.getCAPResources().getString(LAUNCH_SCE_SESSION));
		boolean isOK =false;
		try
		{
			ClientSecManager.init(new SecClientListener());
			int ret = ClientSecManager.userLoginBySession(sessionName);
			if(ret==0)
			{
				session = ClientSecManager.getSession();
				isOK = true;
			}
		}
		catch(Exception ex)
		{
			CAP.trException(ex);
		}
		return isOK;
	}
	/**
	 * Looks up the navigation server with a corbaloc URL of the form
	 * corbaloc::<ip>:<port>/NavService and registers under NAV.USM.NAME, which must be set and
	 * non-empty. It then waits for the session and, if one arrives, starts the idle-lock thread.
	 */
	private boolean initNAVClient(String navServerIP,String navServerPort)
	{
		showLaunchingInfo(CAP.getCAPResources().getString(LAUNCH_NAV_Connect));
		boolean isOK = false;
		try
		{
			String navUrl = "corbaloc::"+navServerIP+":"+navServerPort+"/" + NAV_SERVICE;
			CAP.debug("NAV service URL:" + navUrl);
			NavigationServerServices navServer = NavigationServerServicesHelper.narrow(CAP.queryInitService(navUrl));
			usmName = fileReader.getStringValueByName(NAV_CLIENT_NAME);
			if(usmName!=null && usmName.length()!=0)
			{
				showLaunchingInfo(CAP.getCAPResources().getString(LAUNCH_NAV_CLIENT));
				int ret = NavigationClient.initNavClient(usmName,new NavClientListener(),navServer);
				if(ret==0)
				{
					isOK=waitForFirstNavMsg();
					if(isOK)
					{
						// The default idle limit is 15 minutes (900000 ms). For example
						// NAV.USM.LOCK=5 gives 5*60*1000 = 300000 ms.
						long t = 15*60*1000;
						Long time = getLongValueByName(NAV_SERVER_LOCK);
						if(time!=null)
							t = time.longValue()*60*1000;
						usmManager = new USMLockManager(t);
						usmManager.start();	
					}
				}
			}	
			else
			{
				CAP.trDebug(NAV_CLIENT_NAME+" not setted.");
			}
		}
		catch(Exception ex)
		{
			CAP.trException(ex);
		}
		return isOK;
	}
	/**
	 * Builds one launch command for each client listed under NAV_SERVER.USMS, starts the
	 * navigation server with them, exports NavigationServerImpl at the given IP and port,
	 * registers it with the security service, and starts the server lock manager. Returns true
	 * only when the export gave an object.
	 */
	private boolean initNAVServer(String navServerIP,String navServerPort)
	{
		boolean isOK = false;
		try
		{
			String[] clients = fileReader.getStringValuesByName(NAV_SERVER_USMS);
			if(clients==null)
			{
				CAP.trError(NAV_SERVER_USMS+" not setted.");
				clients = new String[]{};
			}
			String[] cmds = new String[clients.length];
			for(int i=0;i<cmds.length;i++)
			{
				cmds[i] = fileReader.getStringValueByName(NAV_SERVER_USMS_PREFIX+"."+clients[i]);
				if(cmds[i]==null)
				{
					CAP.trDebug(NAV_SERVER_USMS_PREFIX+"."+clients[i]+" not setted.");
					cmds[i] = "";
				}
				// For example the command "run.sh" becomes "run.sh -CAPconfig <capFile>". A
				// missing command becomes " -CAPconfig <capFile>". This argument is what makes
				// each launched process start in client mode with the same configuration.
				cmds[i]=cmds[i]+" "+CAP_FILE_FLAG+" "+capFile;
				CAP.trDebug("USM:"+clients[i]);
				CAP.trDebug("CmdLine:"+cmds[i]);
			}
			int ret = NavigationServer.initNavServer(new NavServerListener(),clients,cmds);
			if(ret==0)
			{
				int port = 0;
				try
				{
					// A port that is missing or not a number leaves the value at 0.
					port = Integer.parseInt(navServerPort);
				}
				catch(Exception ex)
				{
				}
				final NavigationServerImpl serverImpl = new NavigationServerImpl();
				final org.omg.CORBA.Object obj = CAP.exportPersistentObject(serverImpl,navServerIP,port,NAV_SERVICE);
				if(obj!=null)
				{
					serverImpl.setUsm(this);
					// Security registration runs on a separate thread so that init does not wait
					// for it; it passes the login user, every local address and the exported
					// server reference.
					Runnable r = new Runnable(){
								public void run()
								{
									CAP.getSecurityService().addClient(loginInfo.userName,getLocalIpAddresses(),NavigationServerServicesHelper.narrow(obj));
								}
							};
					(new Thread(r)).start();
					long t = 15*60*1000;
					Long time = getLongValueByName(NAV_SERVER_LOCK);
					if(time!=null)
						t = time.longValue()*60*1000;
					usmManager = new USMServerLockManager(t,clients);
					usmManager.start();	
					isOK = true;
				}
			}
		}
		catch(Exception ex)
		{
			CAP.trException(ex);
		}
		return isOK;
	}
	/**
	 * Returns an empty array in client mode. In server mode it returns the configured client
	 * names, which may be null when the key is absent.
	 */
	public String[] getUSMS()
	{
		String[] usmList = new String[]{};
		if(isNAVServer)
		{
			usmList = fileReader.getStringValuesByName(NAV_SERVER_USMS);
		}
		return usmList;
	}
	/**
	 * Returns an empty string instead of null when there is no reader or the key is not set.
	 */
	public String getValue(String key)
	{
		if(fileReader!=null)
		{
			String value = fileReader.getStringValueByName(key);
			if(value!=null)
				return value;
		}
		return "";
	}
	/**
	 * The look and feel is set before any window is shown. A server needs a non-blank CAP_HOME,
	 * because login and the patch files are located under it; otherwise it prints a message and
	 * returns without starting. A client shows the splash window instead.
	 */
	public void start()
	{	
		initSwing();		
		if(isNAVServer)
		{
			capHome = CAP.getEnvVariable(CAP_HOME);
			if(capHome==null)
			{
				System.out.println("CAP_HOME environment variable not  found.");
				return;
			}
			if(capHome.trim().length()==0)
			{
				System.out.println("CAP_HOME environment variable not  setted");
				 return;
			}
		}
		else
		{
			SplashWin.getSingleton().setVisible(true);
			showLaunchingInfo(CAP.getCAPResources().getString(LAUNCH_START));
		}
		super.start();
		hideSplashWin();
	}
	
	/**
	 * Subclass hooks called by the navigation listeners. A client calls its hook only for
	 * non-empty message names; the server calls its hook for any name that is not null, empty
	 * names included.
	 */
	protected void navMessageArrivedFromServer(String msgName,Any msg)
	{
	}
	protected void navMsgForServerArrived(String msgName,Any msg)
	{
	}
	/**
	 * Hooks called on the Swing event thread when USMLockManager.lock or unlock changes state.
	 */
	protected void toLockUSM()
	{
		CAP.trDebug("notification for locking this USM!");
	}
	protected void toUnLockUSM()
	{
		CAP.trDebug("Notification for unlocking this USM!");
	}
	/**
	 * Acts only on the server. It locks the main box and every known client, then shows the lock
	 * dialog on the event thread with the given frame as its parent.
	 */
	public final void toLockSystem(Frame parent)
	{
		if(isNAVServer)
		{
			((USMServerLockManager)usmManager).toLockSystem();
			Runnable r = new LockupSystem(parent,(USMServerLockManager)usmManager);
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Choice 0 is login, 1 is password change and 2 is cancel; cancel ends the process with status
	 * -1. The per-target CAP file and the ORB endpoint (local IP and port) are set here, so the
	 * re-initialisation that login performs next uses them.
	 */
	private void loginWin()
	{
		LoginWin.getSingleton().showDialog();
		int userChoice = LoginWin.getSingleton().getUserChoice();
		if(userChoice==2)
		{
			loginInfo = null;
		}
		else if(userChoice==0)
		{
			loginInfo.userName=LoginWin.getSingleton().getLoginUser();
			loginInfo.userPwd=LoginWin.getSingleton().getPasswd();
			loginInfo.targetHost = LoginWin.getSingleton().getHost();
			loginInfo.targetPort = LoginWin.getSingleton().getPort();
			loginInfo.targetName=LoginWin.getSingleton().getTarget();
			loginInfo.newPwd=null;
			loginInfo.localIP=LoginWin.getSingleton().getLocalIP();
			loginInfo.localPort=LoginWin.getSingleton().getLocalPort();
		}
		else if(userChoice==1)
		{
			loginInfo.userName=LoginWin.getSingleton().getLoginUser();
			loginInfo.userPwd=LoginWin.getSingleton().getPasswd();
			loginInfo.targetHost = LoginWin.getSingleton().getHost();
			loginInfo.targetPort = LoginWin.getSingleton().getPort();
			loginInfo.targetName=LoginWin.getSingleton().getTarget();
			loginInfo.newPwd=LoginWin.getSingleton().getNewPwd();
			loginInfo.localIP=LoginWin.getSingleton().getLocalIP();
			loginInfo.localPort=LoginWin.getSingleton().getLocalPort();
		}
		if(loginInfo==null)
		{
			System.exit(-1);
		}
		LoginWin.getSingleton().persisitLoginMessage();
		capFile = saveCAPFile(capHome,loginInfo.targetName,loginInfo.targetHost,
				loginInfo.targetPort,loginInfo.localIP,loginInfo.localPort);
		// A failed save uses the template, as before the first login.
		if(capFile==null)
			capFile = capHome+File.separator+"cfg"+File.separator+"CAP.xml";
		System.setProperty("CAP.FILE",capFile);
		// modify orb
		String key = "ooc.orb.oa.endpoint";
		String ep = "iiop --host " + loginInfo.localIP + " --port " + loginInfo.localPort;
		System.setProperty(key,ep);

	}
	/**
	 * used to write the login information
	 * to cap file.
	 */
	private String saveCAPFile(String capHome,String targetName,
			String targetHost,String port,String localIP,String localPort)
	{
		String capFile = null;
		try
		{
			String dirName = capHome+File.separator+"cfg"+File.separator+targetName;
			File dir = new File(dirName);
			if(!dir.exists())
			{
				if(!dir.mkdirs())
				{
					//no attention displayed,only console warning
					System.out.println("Failed to create directory"+dirName);
					return null;
				}
			}
			String template = null;
			String dest = dirName+File.separator+"CAP.xml";
			template = capHome+File.separator+"cfg"+File.separator+"CAP.xml";
			CAPFileWriter writer = CAPFileWriter.getCAPFileWriter(template);
			if(writer!=null)
			{
				writer.setEntryPoint(targetHost,port);
				writer.setLocalPoint(localIP,localPort);
				if(writer.write(dest))
				{
					capFile = dest;
				}
				else
				{
					//no attention displayed,only console warning
					System.out.println("Failed to save cap file:"+dest);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return capFile;
	}
	/**
	 * Sets the cross-platform look and feel, then replaces each listed component font with a plain
	 * 12-point font derived from the current one. Keys with no font are skipped, and labels are
	 * drawn in black.
	 */
	private void initSwing()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		}
		catch(Exception e)
		{
			CAP.trException(e);
		}
		Color col2=Color.black;
		Font f=UIManager.getFont("Button.font");
		Font f2 = null;
		if (f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("Button.font",f2);
		}

		f=UIManager.getFont("RadioButton.font");
		if (f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("RadioButton.font",f2);
		}
		f=UIManager.getFont("TextField.font");
		if (f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("TextField.font",f2);
		}
		f=UIManager.getFont("Label.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("Label.font",f2);
		}
		UIManager.put("Label.foreground",col2);
		f=UIManager.getFont("MenuItem.font");
		if (f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("MenuItem.font",f2);
		}
		f=UIManager.getFont("Menu.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("Menu.font",f2);
		}
		f=UIManager.getFont("TitledBorder.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("TitledBorder.font",f2);
		}
		f=UIManager.getFont("Tree.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("Tree.font",f2);
		}
		f=UIManager.getFont("CheckBox.font");
		if (f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("CheckBox.font",f2);
		}
		f=UIManager.getFont("ComboBox.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("ComboBox.font",f2);
		}
		f=UIManager.getFont("TabbedPane.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("TabbedPane.font",f2);
		}
		f=UIManager.getFont("InternalFrame.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("InternalFrame.font",f2);
		}
		f=UIManager.getFont("ProgressBar.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("ProgressBar.font",f2);
		}
		f=UIManager.getFont("CheckBoxMenuItem.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("CheckBoxMenuItem.font",f2);
		}
		f=UIManager.getFont("RadioButtonMenuItem.font");
		if(f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("RadioButtonMenuItem.font",f2);
		}
		f=UIManager.getFont("List.font");
		if (f!=null)
		{
			f2=f.deriveFont(Font.PLAIN,12);
			UIManager.put("List.font",f2);
		}
	}
	private void setTargetServerName(String serverName)
	{
		this.targetServerName = serverName;
	}
	/**
	 * Only the server records these reports; they update the per-USM state that tryToLockSystem
	 * reads.
	 */
	private void usmBusy(final String usm)
	{
		if(isNAVServer)
		{
			((USMServerLockManager)usmManager).usmBusy(usm);
		}
	}
	private void usmIdle(final String usm)
	{
		if(isNAVServer)
		{
			((USMServerLockManager)usmManager).usmIdle(usm);
		}
	}
	
	/**
	 * Runs in client mode when the server sends the IDLE parameter, and toUnLockUSM2 runs when it
	 * sends BUSY.
	 */
	private void toLockUSM2()
	{
		if(!isNAVServer)
			usmManager.lock();
	}
	private void toUnLockUSM2()
	{
		if(!isNAVServer)
			usmManager.unlock();
	}
	/**
	 * Asks the download manager, found by the name under Download.Manager, whether any patch newer
	 * than the installed one is available for this local IP. The download window is shown only
	 * when both the item list and the download id are non-empty. finishDownload is called whenever
	 * startDownload returned 0.
	 */
	private void checkDownload()
	{
		showLaunchingInfo(CAP.getCAPResources().getString(LAUNCH_DL_CHK));
		try
		{
			String latestPatch = getLatestPatch();
			String tmpDir = getStringValueByName(KEY_DOWNLOAD_TMP_DIR);
			String dlManager = getStringValueByName(KEY_DOWNLOAD_MANAGER);
			DownloadManager manager = DownloadManagerHelper.narrow(CAP.queryByName(dlManager));
			DownloadItemsHolder itemsHolder = new DownloadItemsHolder();
			StringHolder idHolder = new StringHolder();
			int ret = manager.startDownload(latestPatch,loginInfo.localIP,itemsHolder,idHolder);
			if(ret==0)
			{
				if(itemsHolder.value.length>0 &&idHolder.value.length()>0)
				{
					hideSplashWin();
					// display download win
					DownloadWin win = new DownloadWin();
					win.display(manager,itemsHolder.value,idHolder.value,tmpDir,capHome+File.separator+KEY_PATCH_CFG_FILE);
				}
				else
				{
					CAP.trDebug("No patch need download.");
				}
				showLaunchingInfo(CAP.getCAPResources().getString(LAUNCH_DL_DONE));
				manager.finishDownload(idHolder.value);
			}
			else
			{
				CAP.trDebug("Failed to call startDownload");
			}
		}
		catch(Exception ex)
		{
			CAP.trException(ex);
		}
	}
	/**
	 * Returns the trimmed Patch.Download value from CAP_HOME/cfg/Patch.cfg. A missing file or key
	 * gives an empty string, and a read error is logged.
	 */
	private String getLatestPatch()
	{
		String patch ="";
		try
		{
			Properties pro = new Properties();
			FileInputStream in = new FileInputStream(capHome+File.separator+KEY_PATCH_CFG_FILE);
			try
			{
				pro.load(in);
			}
			finally
			{
				in.close();
			}
			String t = pro.getProperty(KEY_PATCH_CFG_DL);
			if(t!=null)
				patch = t.trim();
		}
		catch(Exception ex)
		{
			CAP.trException(ex);
		}
		return patch;
	}

	/**
	 * Returns the loopback text first, then the text of every address on every interface. This
	 * list is what the server passes to the security service with addClient.
	 */
	public String[] getLocalIpAddresses()
	{
		CAP.trDebug("IpAddress::getLocalIpAddresses {");
		String ipAdds[] = null;

		try
		{
			Vector ipVect = new Vector();
			ipVect.add("127.0.0.1"); // a system on this one machine listens on the loopback
			Enumeration enums = java.net.NetworkInterface.getNetworkInterfaces();
			NetworkInterface netInterface = null;
			Enumeration enumIp = null;
			InetAddress inetAdd  = null;

			String ip = null;
			while( enums.hasMoreElements() )
			{
				netInterface = ( NetworkInterface)enums.nextElement();
				enumIp = netInterface.getInetAddresses();
				while( enumIp.hasMoreElements() )
				{
					inetAdd = ( InetAddress )enumIp.nextElement();
					ip = inetAdd.getHostAddress();
					// Only the IPv4 loopback text is excluded (it stands first). Returns null if interface
					// enumeration throws.
					if(!ip.trim().equals("127.0.0.1") )
					{
						ipVect.add(ip);
					}
					CAP.trDebug("IP:: " + inetAdd.getHostAddress());
				}
			}
			ipAdds = new String[ipVect.size()];
			ipAdds = ( String[] ) ipVect.toArray( ipAdds );
		}
		catch( SocketException ex )
		{
			CAP.trException( ex );
		}
		catch( Exception e )
		{
			CAP.trException(e);
		}
		CAP.trDebug("IpAddress::getLocalIpAddresses }");
		return ipAdds;
	}
	public static void main(String[] args) 
	{
		USM usm = new USM(args);
		usm.start();
	}
	
	/**
	 * Receives navigation calls addressed to the server. BUSY and IDLE parameters update the
	 * server lock manager for the named USM, and the message name goes to navMsgForServerArrived.
	 * It always returns 0.
	 */
	class NavServerListener implements NavServerInterface
	{
		public int displayUsm(String toUsmName,NavigationData[] dataList,Any other)
		{
			CAP.trDebug("NavServerListener::displayUsm called.");
			CAP.trDebug("Target USM:"+toUsmName);
			processNavMsg(dataList,other);
			return 0;
		}	
		private void processNavMsg(NavigationData[] dataList,Any other)
		{
			String msgName = null;
			// An empty list leaves msgName null, so no hook is called.
			if(dataList.length > 0)
			{
				for(int i=0;i<dataList.length;i++)
				{
					if(NAV_PARAM_NAME_SESSION.equals(dataList[i].paramName))
					{
						// the session parameter is ignored on the server side
					}
					else if(NAV_PARAM_NAME_MSG.equals(dataList[i].paramName))
					{
						msgName = dataList[i].paramValue;
					}
					else if(NAV_PARAM_NAME_USM_BUSY.equals(dataList[i].paramName))
					{
						String usm = dataList[i].paramValue;
						usmBusy(usm);
					}
					else if(NAV_PARAM_NAME_USM_IDLE.equals(dataList[i].paramName))
					{
						String usm = dataList[i].paramValue;
						usmIdle(usm);
					}
				}
			}
			if(msgName!=null)
			{
				CAP.trDebug("NAV msg received:"+msgName);
				navMsgForServerArrived(msgName,other);
			}
		}
	}
	/**
	 * Receives navigation calls addressed to this client. The session parameter is handled only
	 * once, the server parameter sets the target server name, and IDLE locks while BUSY unlocks
	 * this USM. A non-empty message name goes to navMessageArrivedFromServer. It always returns 0.
	 */
	class NavClientListener implements NavClientInterface
	{
		public int displayUsm(String toUsmName,NavigationData[] dataList,Any other)
		{
			CAP.trDebug("NavClientListener::displayUsm called.");
			CAP.trDebug("Target USM:"+toUsmName);
			processNavMsg(dataList,other);
			return 0;
		}	
		private void processNavMsg(NavigationData[] dataList,Any other)
		{
			String msgName = null;
			if(dataList.length > 0)
			{
				for(int i=0;i<dataList.length;i++)
				{
					if(NAV_PARAM_NAME_SESSION.equals(dataList[i].paramName))
					{
						processSession(dataList[i].paramValue);
					}
					else if(NAV_PARAM_NAME_MSG.equals(dataList[i].paramName))
					{
						msgName = dataList[i].paramValue;
					}
					else if(NAV_PARAM_NAME_SERVER.equals(dataList[i].paramName))
					{
						setTargetServerName(dataList[i].paramValue);
					}
					else if(NAV_PARAM_NAME_USM_IDLE.equals(dataList[i].paramName))
					{
						toLockUSM2();
					}
					else if(NAV_PARAM_NAME_USM_BUSY.equals(dataList[i].paramName))
					{
						toUnLockUSM2();
					}
				}		
			}
			if(msgName!=null && msgName.length()>0)
			{
				CAP.trDebug("NAV msg received:"+msgName);
				navMessageArrivedFromServer(msgName,other);
			}
		}
		/**
		 * Only the first session is used, and later ones are ignored. The waiter is notified even
		 * when the security login fails, so waitForFirstNavMsg stops early and reports failure
		 * because the session is still null.
		 */
		private void processSession(String sessionName)
		{
			if(session!=null)
				return;
			CAP.trDebug("SESSION:"+sessionName);
			if(!initSecClient(sessionName))
			{
				CAP.trError("Invalid session!");
			}
			// lock is null when the session arrives before waitForFirstNavMsg has created it; that
			// method's early session check handles this case.
			if(lock!=null)
			{
				synchronized (lock)
				{
					lock.notifyAll();
				}
			}
		}
	}
	class SecClientListener implements ClientSecInterface 
	{
		/**
		 * This listener only reports the deletion in the log; it does not close anything itself.
		 */
		public void handleSessionDeleted()
		{
			CAP.trError("This session was deleted and to exit");
		}
		/**
		 * Reacts only to changes for the logged-in user. The lists are passed to the event thread,
		 * where APManager is updated before the userRightsChanged hook runs. It always returns 0.
		 */
		public int handleUserProfileChange(String userName,AccessPoint[] addedAccessPointList,AccessPoint[] deletedAccessPointList)
		{
			Session session = getSession();
			if(session!=null && session.userName!=null)
			{
				if(session.userName.equals(userName))
				{
					 CAP.trDebug("User authorization changed:"+userName);
					 final AccessPoint[] added = addedAccessPointList;
					 final AccessPoint[] deleted = deletedAccessPointList;
					 SwingUtilities.invokeLater(new Runnable(){
						public void run()
						{
							APManager.rightsChanged(added,deleted);
							userRightsChanged(added,deleted);
						}});
				}
			}
			return 0;
		}
	}
	/**
	 * Filled from the login dialog by loginWin. A non-null newPwd marks a password-change request
	 * rather than a login.
	 */
	class LoginInfo
	{
		String targetName=null;
		String targetHost=null;
		String targetPort=null;
		String userName=null;
		String userPwd=null;
		String newPwd=null;
		String localIP=null;
		String localPort=null;
	}
	/**
	 * A daemon thread that records the time of every AWT event it listens to and, every
	 * CHECK_INTERNAL ms, compares the quiet time with idleTime. It reports BUSY or IDLE to the
	 * server only when the state changes. The LOCKED state suppresses these reports until unlock
	 * resets the state to IDLE.
	 */
	class USMLockManager extends Thread implements AWTEventListener
	{
		final int STATE_BUSY=0;
		final int STATE_IDLE=1;
		final int STATE_LOCKED=2;
		final long CHECK_INTERNAL = 10000;
		
		int usmState ;
		long idleTime ;
		long lastEventTimeStamp;

		public USMLockManager(long idleTime)
		{
			super("USM STATE MANAGER");
			setDaemon(true);
			// Starting in IDLE with a fresh timestamp means the first check finds activity and
			// sends BUSY.
			this.usmState = STATE_IDLE;
			this.idleTime = idleTime;
			this.lastEventTimeStamp = System.currentTimeMillis();
			Toolkit.getDefaultToolkit().addAWTEventListener(this,AWTEvent.COMPONENT_EVENT_MASK|AWTEvent.CONTAINER_EVENT_MASK|
						AWTEvent.FOCUS_EVENT_MASK|AWTEvent.KEY_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK|
						AWTEvent.WINDOW_EVENT_MASK|AWTEvent.TEXT_EVENT_MASK|AWTEvent.INPUT_METHOD_EVENT_MASK|
						AWTEvent.MOUSE_WHEEL_EVENT_MASK|AWTEvent.WINDOW_STATE_EVENT_MASK|AWTEvent.WINDOW_FOCUS_EVENT_MASK);
		}	
		public void run()
		{
			CAP.trDebug("USM STATE MANAGER started.");
			boolean toNotify = false;
			long waitTime = idleTime;
			while(true)
			{
				toNotify = false;
				synchronized(this)
				{
					try
					{
						wait(CHECK_INTERNAL);
					}
					catch(Exception ex)
					{
					}
					CAP.trDebug("To check USM idle or not");
					// For example, with idleTime 900000 and the last event 600000 ms ago, waitTime
					// is 300000, so an IDLE box turns BUSY. With the last event 950000 ms ago,
					// waitTime is -50000, so a BUSY box turns IDLE.
					waitTime = idleTime - (System.currentTimeMillis() - lastEventTimeStamp);
					if(waitTime <= 0)
					{
						if(usmState == STATE_BUSY)
						{
							usmState = STATE_IDLE;
							toNotify = true;
						}
					}
					else
					{
						if(usmState == STATE_IDLE)
						{
							usmState = STATE_BUSY;
							toNotify = true;
						}
					}
				}
				// The network call is made outside the monitor, so eventDispatched on the AWT
				// thread is not held up while a message is sent.
				if(waitTime <= 0)
				{
					if(toNotify)
						sendIdleToServer();
				}
				else
				{
					if(toNotify)
						sendBusyToServer();
				}
			}
		}
		public void eventDispatched(AWTEvent event)
		{
			synchronized(this)
			{
				lastEventTimeStamp = System.currentTimeMillis();
			}
		}
		/**
		 * Called by clean: it refreshes the timestamp and then sends IDLE regardless of the
		 * current state.
		 */
		protected void exitUSM()
		{
			synchronized(this)
			{
				lastEventTimeStamp = System.currentTimeMillis();
			}
			sendIdleToServer();
		}
		/**
		 * Returns true only on the transition into LOCKED, so a second call does nothing. The
		 * toLockUSM hook runs on the event thread.
		 */
		protected boolean lock()
		{	
			CAP.trDebug("Locking this USM.");
			boolean ok = false;
			synchronized(this)
			{
				if(usmState!=STATE_LOCKED)
				{
					usmState = STATE_LOCKED;
					ok = true;
				}
			}
			if(ok)
			{
				SwingUtilities.invokeLater(new Runnable(){public void run(){toLockUSM();}});
			}
			return ok;
		}
		/**
		 * Resets the state to IDLE and refreshes the timestamp. On a client the next check
		 * therefore sees recent activity and sends BUSY to the server.
		 */
		protected void unlock()
		{
			CAP.trDebug("Unlocking this USM.");
			boolean ok = false;
			synchronized(this)
			{
				usmState = STATE_IDLE;
				lastEventTimeStamp = System.currentTimeMillis();
				ok = true;
			}
			if(ok)
			{
				SwingUtilities.invokeLater(new Runnable(){public void run(){toUnLockUSM();}});
			}
		}
		/**
		 * The report goes to the USM named NavigationServer, with this USM's name or an empty
		 * string, and needs a non-null session. sendIdleToServer does the same with the IDLE
		 * parameter.
		 */
		protected void sendBusyToServer()
		{
			CAP.trDebug("USM is busy and Send BUSY to Server.");
			NavigationData[] data = new NavigationData[2];
			data[0] = new NavigationData();
			data[0].paramName = NAV_PARAM_NAME_SESSION;
			data[0].paramValue = session.sessionName;
			data[1] = new NavigationData();
			data[1].paramName = NAV_PARAM_NAME_USM_BUSY;
			data[1].paramValue = usmName;
			if(usmName==null)
				data[1].paramValue = "";
			Any other = CAP.createAny();
			try
			{
				NavigationClient.navigateToUsm("NavigationServer",data,true,other);
			}
			catch(Exception ex)
			{
				CAP.trException(ex);
			}
		}
		protected void sendIdleToServer()
		{
			CAP.trDebug("USM is idle and Send IDLE to Server.");
			NavigationData[] data = new NavigationData[2];
			data[0] = new NavigationData();
			data[0].paramName = NAV_PARAM_NAME_SESSION;
			data[0].paramValue = session.sessionName;
			data[1] = new NavigationData();
			data[1].paramName = NAV_PARAM_NAME_USM_IDLE;
			data[1].paramValue = usmName;
			if(usmName==null)
				data[1].paramValue = "";
			Any other = CAP.createAny();
			try
			{
				NavigationClient.navigateToUsm("NavigationServer",data,true,other);
			}
			catch(Exception ex)
			{
				CAP.trException(ex);
			}
		}
	}
	/**
	 * The server variant replaces the per-box state reports with a whole-system check every
	 * CHECK_INTERNAL ms. usmStates maps each USM name to 0 when it is busy, or to the time it was
	 * last reported idle. Configured clients start out counted as idle, and a BUSY or IDLE report
	 * from an unlisted name adds an entry.
	 */
	public class USMServerLockManager extends USMLockManager
	{
		private boolean toStop;
		private HashMap usmStates = new HashMap();
		public USMServerLockManager(long idleTime,String[] usms)
		{
			super(idleTime);
			if(usms!=null)
			{
				for(int i=0;i<usms.length;i++)
				{
					usmStates.put(usms[i],new Long(System.currentTimeMillis()));
				}
			}
			setName("USMServerLockManager");
		}
		/**
		 * run notices the flag after its current wait ends, and removing the listener stops input
		 * timestamps from being updated.
		 */
		public void stopManager()
		{
			this.toStop = true;
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		}
		public void run()
		{
			CAP.trDebug("USM Server Lock Manager started.");
			toStop = false;
			while(!toStop)
			{
				try
				{
					synchronized(usmStates)
					{
						usmStates.wait(CHECK_INTERNAL);
					}
					if(tryToLockSystem())
					{
						CAP.trDebug("System is locked.");
					}
				}
				catch(Exception ex)
				{
					CAP.trException(ex);
				}
				
			}
		}
		public void usmBusy(String usm)
		{
			CAP.trDebug("USM is busy:"+usm);
			synchronized(usmStates)
			{
				usmStates.put(usm,new Long(0));
			}
		}
		public void usmIdle(String usm)
		{
			CAP.trDebug("USM is idle:"+usm);
			synchronized(usmStates)
			{
				usmStates.put(usm,new Long(System.currentTimeMillis()));
			}
		}
		/**
		 * Sends the lock order to every known USM only when lock() actually moves the main box
		 * into LOCKED.
		 */
		public void toLockSystem()
		{
			CAP.trDebug("User to lock the system ...");
			if(lock())
			{
				String[] usms = null;
				synchronized(usmStates)
				{
					usms = new String[usmStates.size()];
					Iterator iterator = usmStates.keySet().iterator();
					String t = null;
					int i=0;
					while(iterator.hasNext())
					{
						t = (String)iterator.next();
						usms[i]=t;
						i++;
					}
				}
				toLockUSMs(usms);
			}
		}
		/**
		 * Sends the unlock order to every known USM, then unlocks the main box, which also
		 * refreshes its idle timestamp.
		 */
		public void toUnLockSystem()
		{
			CAP.trDebug("User to unlock the system...");
			String[] usms = null;
			synchronized(usmStates)
			{
				usms = new String[usmStates.size()];
				Iterator iterator = usmStates.keySet().iterator();
				String t = null;
				int i=0;
				while(iterator.hasNext())
				{
					t = (String)iterator.next();
					usms[i]=t;
					i++;
				}
			}
			toUnLockUSMs(usms);
			unlock();
		}
		/**
		 * The system is idle only when no USM is marked busy and the main box has had no input for
		 * idleTime and is not already locked. For example, with idleTime 900000, all clients idle
		 * and the last event 1000000 ms ago, the check passes. Then the clients are locked and the
		 * dialog is shown.
		 */
		private boolean tryToLockSystem()
		{
			CAP.trDebug("To check system is idle or not...");
			boolean isIdle = true;
			String[] usms = null;

			synchronized(usmStates)
			{	
				usms = new String[usmStates.size()];
				Iterator iterator = usmStates.keySet().iterator();
				Long timestamp = null;
				String t = null;
				int i=0;
				while(iterator.hasNext())
				{
					t = (String)iterator.next();
					timestamp = (Long)usmStates.get(t);
					// A stored value of 0 marks a busy USM; any positive idle timestamp counts as
					// idle.
					if(timestamp <= 0)
					{
						CAP.trDebug("USM is busy:"+t);
						isIdle = false;
						break;
					}
					else
					{
						CAP.trDebug("USM is idle:"+t);
						usms[i]=t;
						i++;
					}
				}
			}
			if(isIdle)
			{
				CAP.trDebug("To check main box is idle or not.");
				isIdle = false;
				synchronized (this)
				{
					if(!((System.currentTimeMillis() - lastEventTimeStamp) < idleTime || usmState==STATE_LOCKED))
					{
						CAP.trDebug("Main Box is idle.");
						isIdle=true;
					}
					else
					{	
						CAP.trDebug("Main Box is BUSY.");
					}
				}
			}
			if(isIdle)
			{
				toLockUSMs(usms);
				// Only LockSystemDlg unlocks, so it is shown once the main box is locked.
				if(lock())
					SwingUtilities.invokeLater(new LockupSystem(null,this));
			}
			return isIdle;
		}
		/**
		 * Sends the BUSY parameter, which clients treat as an unlock order. toLaunchTarget is
		 * false, so USMs that are not running are not started by this.
		 */
		private void toUnLockUSMs(String[] usms)
		{
			CAP.trDebug("To unlock all opened USM.");
			NavigationData[] data = new NavigationData[2];
			data[0] = new NavigationData();
			data[0].paramName = NAV_PARAM_NAME_SESSION;
			data[0].paramValue = session.sessionName;
			data[1] = new NavigationData();
			data[1].paramName = NAV_PARAM_NAME_USM_BUSY;
			data[1].paramValue = "";
			Any other = CAP.createAny();
			if(usms!=null)
			{
				for(int i=0;i<usms.length;i++)
				{
					if(usms[i]!=null)
					{
						NavigationServer.navigateToClient(usms[i],data,other,false);
					}
				}
			}
		}
		/**
		 * Sends the IDLE parameter, which clients treat as a lock order, again without launching
		 * USMs that are not running.
		 */
		private void toLockUSMs(String[] usms)
		{
			CAP.trDebug("System is idle and to lock all opened USM ...");
			NavigationData[] data = new NavigationData[2];
			data[0] = new NavigationData();
			data[0].paramName = NAV_PARAM_NAME_SESSION;
			data[0].paramValue = session.sessionName;
			data[1] = new NavigationData();
			data[1].paramName = NAV_PARAM_NAME_USM_IDLE;
			data[1].paramValue = "";
			Any other = CAP.createAny();
			if(usms!=null)
			{
				for(int i=0;i<usms.length;i++)
				{
					if(usms[i]!=null)
					{
						NavigationServer.navigateToClient(usms[i],data,other,false);
					}
				}
			}
		}
	}
	/**
	 * Runnable posted to the event thread so that LockSystemDlg is shown there, with the current
	 * session and the server manager that it unlocks.
	 */
	class LockupSystem implements Runnable
	{
		Frame p;
		USMServerLockManager mag;
		public LockupSystem(Frame parent,USMServerLockManager mag)
		{
			this.p = parent;
			this.mag = mag;
		}
		public void run()
		{
			LockSystemDlg.display(p,session,mag);
		}
	}
}
