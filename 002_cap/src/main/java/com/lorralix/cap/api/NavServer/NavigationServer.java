/*
 * Routes navigation requests to USM clients using three static tables shared by all callers:
 * launch commands by USM name, registered client references, and queued requests per USM.
 * initNavServer must run first, because every other method locks or reads these tables.
 * navigateToClient forwards a request at once to a registered client; otherwise it queues the
 * request and, for the first one queued, launches the USM's command on a new thread through
 * ProcessHandler. When that client later calls registerUsm, its queue is taken out of the table
 * and sent on a background thread. Where both locks are held, registeredUsm is always locked
 * before requestToNav.
 */
package com.lorralix.cap.api.NavServer;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.NavigationManagement.NavigationClientServices;
import com.lorralix.cap.idl.NavigationManagement.NavigationData;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * The NavigationServer receives navigation requests from navigateToClient and forwards
 * them to a registered USM, that invoked the registerUsm operation. If the USM is not
 * registered yet, the request is queued and the USM is launched.
 */
public class NavigationServer {
   /**
     * NavigationServer related members
     */

    //store navigation to USM/Exe request in internal table
    //that can be forward to client, when it registered!
    private static Hashtable requestToNav = null;

    //store execution command of usm
    private static Hashtable navClientCommandTable = null;

    //store usm object reference
    private static Hashtable registeredUsm = null;
    
    /**
     * Receives requests addressed to the name "NavigationServer" when no client is registered
     * under that name.
     */
    private static NavServerInterface serverInterface = null;

    /**
     * initialize Navigation server.
     * @param navServerInterface Navigation server interface implementation
     * @param navClientNameList USM name list
     * @param navClientCmdList corresponding to navClientNameList; the client in the array must
     * support NavigationClientServices corba interface.
     */
    public static int initNavServer(NavServerInterface navServerInterface,  String[] navClientNameList, String[] navClientCmdList){
    	int result = 0;
        CAP.trDebug("NavigationServer::initNavServer {");

        //put navClient and Command inside table
        CAP.trDebug("initNavServer put nav client command to table.");
        // Initial capacity 100 and load factor 100 mean a table only rehashes once it holds more
        // than 100 times its capacity entries.
        navClientCommandTable = new Hashtable(100, 100.0F);
	registeredUsm = new Hashtable(100, 100.0F);
	requestToNav = new Hashtable(100, 100.0F);
	serverInterface = navServerInterface;
	// The tables are already created, so on a length mismatch the server still runs, but with no
	// launch commands, and the call returns -4000.
	if(navClientNameList.length != navClientCmdList.length){
                CAP.trError("ERROR:: initNavServer client name list and cmd list don't equals!");
                return -4000;
	}else{
        for(int iter = 0; iter<navClientNameList.length; iter++){
          navClientCommandTable.put(navClientNameList[iter],navClientCmdList[iter]);
        }
	}
        CAP.trDebug("NavigationServer::initNavServer }");
       return result;
    }
    

    /*
     *  launch USM/Exe
     */
	private static int launchUsm(String usmName) {
        // Returns 0 after starting the process, -1998 if exec throws, and -1999 if initNavServer
        // was given no command for this name.
        CAP.trDebug("NavigationServer::launchUsm {");
        int result = 0;
        //get Command from table;
        if (navClientCommandTable.containsKey(usmName)) {
            String command = (String) navClientCommandTable.get(usmName);
            CAP.trDebug("launchUsm " + usmName + " by command " + command);
            try {
                CAP.trDebug("CMD:: " + command);
                // The process is handed to ProcessHandler, which copies its output streams into
                // log files and can later destroy it.
                ProcessHandler.add(usmName, java.lang.Runtime.getRuntime().exec(command));
            } catch (Exception e) {
                CAP.trException(e);
                result = -1998;
            }
        } else {
            //error! don't register;
            CAP.trError("ERROR launchUsm never registered command. ");
            result = -1999;
        }
        CAP.trDebug("NavigationServer::launchUsm }");
        return result;
    }

    /*
     *  navigate to USM.
     */
    protected static int navigateToUsm(String toUsm, NavigationData[] dataList, Any other) {
        CAP.trDebug("NavigationServer::navigateToUsm {");
        int result = 0;
        //get navigation client reference from table;
        synchronized (registeredUsm) {
            try {
                // For a name that isn't registered, get returns null, the call throws
                // NullPointerException, and the catch below turns it into -1002. Any exception
                // from the remote call is handled the same way.
                NavigationClientServices clientServices = (NavigationClientServices) registeredUsm.get(toUsm);
                CAP.trDebug("Obtained a handle on server object: " + clientServices);
                result = clientServices.navigateFromServer(toUsm, dataList, other);
                if (result >= 0) {
                    CAP.trDebug("navigate to usm " + toUsm + " successfully!");
                } else {
                    CAP.trDebug("navigate to usm " + toUsm + " failed result " + result);
                }
            } catch (Exception e) {
                CAP.trException(e);
                result = -1002;
            }

        }
        CAP.trDebug("NavigationServer::navigateToUsm }");
        return result;
    }

    /*
     *  navigate to NavigationServer;
     */
    protected static int navigateToNavigationServer(String toUsm, NavigationData[] dataList, Any other) {
        CAP.trDebug("NavigationServer::navigateToNavigationServer {");
        int result = 0;
        // The result of displayUsm is not passed on; this method returns 0 in every case.
        serverInterface.displayUsm(toUsm,dataList,other);
        CAP.trDebug("NavigationServer::navigateToNavigationServer }");
        return result;
    }

	/**
	 *  Registers a USM client and sends it the navigation requests queued for it.
	 */
    protected static int registerUsm(String usmToRegister, NavigationClientServices client){
        CAP.trDebug("NavigationServer::registerUsm {");
        synchronized (registeredUsm) {
            // A second registration under the same name is logged but still replaces the earlier
            // client reference.
            if (registeredUsm.containsKey(usmToRegister)) {
                CAP.trError("NavigationServerImpl::registerUsm Usm " + usmToRegister + " already registered.");
            }
            CAP.trDebug("Replace original Usm object or register as new Object. ");
            registeredUsm.put(usmToRegister, client);
        }


        //look to see whether there're some navigation request queued.
        synchronized (requestToNav) {

            // This lock is taken only after the registeredUsm lock is released. The client is
            // therefore already in the table when its queued requests go out, and navigateToClient
            // finds it registered instead of queueing more.
            if (requestToNav.containsKey(usmToRegister)) {
                CAP.trDebug("Navigation request to be send. ");
                Vector navRequestVect = (Vector) requestToNav.get(usmToRegister);
                // The iterator is made now, so the background thread still walks this vector after
                // the table entry is removed below.
                final Iterator iterNavReq = navRequestVect.iterator();
            	Runnable task = new Runnable() {
                	public void run() {
                	while (iterNavReq.hasNext()) {
                       		NavParameters navPara = (NavParameters) iterNavReq.next();
                       		CAP.trDebug("NavigationParameter: " + navPara.toString());
				navigateToUsm(navPara.usmName, navPara.dataList, navPara.other);
                    	}
                	}
            	};

            	// The queued requests are sent on their own thread, so registerUsm returns to the
            	// client before the client has to handle them. Each send locks registeredUsm
            	// inside navigateToUsm.
            	new Thread(task,"Nav to Client After registerUsm").start();
                //remove record from queue;
               CAP.trDebug("Remove Navigation request list. ");
                // The queue is dropped as soon as the sender thread starts, so a later
                // registration of the same name sends nothing twice.
                requestToNav.remove(usmToRegister);
            } else {
                CAP.trDebug("No navigation request to be send.");
            }
        }
        CAP.trDebug("NavigationServer::registerUsm }");
    return 0;
    }

    /**
     * Both tables are locked in the standard order. Any queued requests are discarded along with
     * the registration, and 0 is returned even for an unknown name.
     */
    protected static int unregisterUsm(String usmToRegister) {
        CAP.trDebug("NavigationServer::unregisterUsm {");
        synchronized (registeredUsm) {
	synchronized (requestToNav) {
            if (!registeredUsm.containsKey(usmToRegister)) {
                CAP.trError("NavigationServer::unregisterUsm Usm " + usmToRegister + " never registered.");
            }
            CAP.trDebug("Remove " + usmToRegister + " from internal register table and nav request table.");
            registeredUsm.remove(usmToRegister);
	    requestToNav.remove(usmToRegister);
	}
        }
        CAP.trDebug("NavigationServer::unregisterUsm }");
        return 0;
    }

  /**
   * Returns 0 in every path; the outcome is only traced. A request is queued and possibly launched
   * when the USM is unregistered, or when it is registered but forwarding returns a negative code,
   * and only when launchOrNot is true.
   */
  public static int navigateToClient(String toUsmName, NavigationData[] dataList, Any other, boolean launchOrNot){
    CAP.trDebug("NavigationServer::navigationToClient {");
    int result = 0;
    synchronized (registeredUsm) {
    	boolean launchUsm = false;
        // The registeredUsm lock is held for the whole decision, so a registerUsm call can't slip
        // in between the check and the queueing below.
        if (registeredUsm.containsKey(toUsmName)) {
            CAP.trDebug("Usm " + toUsmName + " already registered");
            //if already registered just forward the navigation request to that
            // registered USM
            result = navigateToUsm(toUsmName, dataList, other);
            if (result >= 0) {
                CAP.trDebug("INFO:: Navigate to Usm successful!");
            } else {
                CAP.trError("ERROR:: Navigate to Usm Failed!");
		// A registered client that fails is treated as gone: the request is queued and the USM
		// launched again.
		launchUsm = true;
            }
         }else if(toUsmName.equals("NavigationServer")){
                // This branch runs only while nothing is registered under the name
                // "NavigationServer"; otherwise the branch above forwards to that client instead.
                navigateToNavigationServer(toUsmName, dataList, other);
        }else{
	        launchUsm = true;
        }

	//store the navigation data and launch the USM if no request is pending yet
	if(launchUsm && launchOrNot){
                   // The returned count is the number of requests that were already waiting. For
                   // example, the first request for an unregistered USM gets 0 and starts a
                   // launch, and a second request before registration gets 1 and only waits.
                   int count = addNavigateReq(toUsmName,dataList,other);

                   CAP.trDebug("Usm never registered or Navigation failed,");
                   // Only the request that created the queue launches the process, so repeated
                   // requests during startup don't start extra copies.
                   if(count == 0){
                     CAP.trDebug("To launch USM:" + toUsmName);
		     final String usmName = toUsmName;
	             Runnable task = new Runnable() {
        	        public void run() {
                     		// If the launch fails, the queue is removed. The next navigateToClient
                     		// call for this USM then gets count 0 and tries to launch again.
                     		if (launchUsm(usmName) != 0) {
                     			synchronized (requestToNav) {
                     				requestToNav.remove(usmName);
                     			}
                     		}
                    	}
	             };

	       new Thread(task,"launchUsm").start();
                   }else{
                      CAP.trDebug("To wait USM starting:" + toUsmName);
                   }
        }else{
		CAP.trDebug("Usm don't need to lanuch Usm since lanuchOrNot equals false!");
	}
    }
    CAP.trDebug("NavigationServer::navigationToClient }");
    return 0;
  }

  /**
   * Must be called with registeredUsm already locked or not at all, so the lock order stays
   * registeredUsm before requestToNav.
   */
  private static int addNavigateReq(String toUsmName,NavigationData[] dataList, Any other){
	synchronized(requestToNav) {
            Vector navReqVect = null;
            if (requestToNav.containsKey(toUsmName)) {
                CAP.trDebug("navigationToClient Usm " + toUsmName + " already have nav Request.");
                navReqVect = (Vector) requestToNav.get(toUsmName);
                //add one element;
                NavParameters navPara = new NavParameters(toUsmName, dataList, other);
                navReqVect.add(navPara);
            } else {
                CAP.trDebug("navigationToClient Usm " + toUsmName + " don't have request.");
                //add a parameters record:
                navReqVect = new Vector();
                NavParameters navPara = new NavParameters(toUsmName, dataList, other);
                navReqVect.add(navPara);
                requestToNav.put(toUsmName, navReqVect);
            }
            // Size minus one: 0 when this request started a new queue, higher when others were
            // already waiting.
            return navReqVect.size() - 1;
    }
    }
}
