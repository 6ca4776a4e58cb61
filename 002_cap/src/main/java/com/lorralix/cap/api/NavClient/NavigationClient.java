package com.lorralix.cap.api.NavClient;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ErrTranslate.ErrorTranslate;
import com.lorralix.cap.idl.NavigationManagement.NavigationClientServices;
import com.lorralix.cap.idl.NavigationManagement.NavigationClientServicesHelper;
import com.lorralix.cap.idl.NavigationManagement.NavigationData;
import com.lorralix.cap.idl.NavigationManagement.NavigationServerServices;

import org.omg.CORBA.Any;

/**
 * All state is static, so one process holds a single registration. Calling initNavClient again
 * replaces the callback, the server and the client reference.
 */
public class NavigationClient {
    //Nav Client reference
    private static NavigationClientServices navClientRef = null;
    //Nav Server Service hold
    private static NavigationServerServices serverService = null;
    //CL interface
    private static NavClientInterface clientInterface;

    protected static NavClientInterface getClientInterface() {
        return clientInterface;
    }
    
    /**
     * Exports a new servant on each call and narrows it to a typed reference. Any failure is
     * logged and yields null, which initNavClient turns into -1002.
     */
    private static NavigationClientServices getSelf() {
        NavigationClientServices self = null;
        try {
            org.omg.CORBA.Object ref = CAP.exportTransientObject(new NavigationClientImpl()); //get ref
            self = NavigationClientServicesHelper.narrow(ref);
        } catch(Exception e) {
            CAP.trException(e);
        }
        return self;
    }

    /**
     * 
      *	@FunctionName	initNavClient
      *	@Description	-This function must be called prior to any use of navigation client API.  
      *             	-Initialize the naviagtion client API and register the usmName in navigation server.
      *	@param		usmName - the name space of USM to register
      *	@param		navClientInterface - the reference of navigation client interface to export
      *	@param		navServer - the reference of navigation server interface got from CAP API init
      *	@return		0 - Init successes.
      *		-1002 - the client reference could not be exported, or an exception occurred.
      *		otherwise the error code returned by the navigation server on registration.
     */
    public static int initNavClient(String usmName, NavClientInterface navClientInterface, NavigationServerServices navServer) {
    	CAP.trDebug("NavigationClient::initNavClient {");
    	int ret = 0;
    	// Set before the reference is exported and registered, because the server may call back
    	// through NavigationClientImpl once registration succeeds, and that call reads this field.
    	// It stays set even if registration fails.
    	clientInterface = navClientInterface;
    	try {
           	// Not checked here. A null server makes registration throw, which is reported as
           	// -1002.
           	serverService = navServer;
       	    String navClientName = usmName;
       	    CAP.trDebug("Usm " + usmName + " try to register in Nav Server.");
       	    if(ret >= 0) {
       		    navClientRef = getSelf();
      	        if(navClientRef == null) {
      	    	    ret = -1002;
       	        }
      	    }
          	// Registration is attempted only when the export succeeded.
          	if(ret >= 0) {
          	     ret = registerToNavServer(navClientName);
          	     if(ret == 0) {
          	    	 CAP.trDebug("Usm " + navClientName + " register to Nav server successfully!");
       	         }
          	     else {
          	         CAP.trDebug("Usm " + navClientName + " register to Nav server failed " + ErrorTranslate.errorCodeToStr(ret));
       	         }
       	    }

           } catch (Exception e) {
               CAP.trException(e);
               // -1002 covers every local failure, so it does not tell an export error apart from
               // an exception during registration.
               ret = -1002;
           }
       CAP.trDebug("NavigationClient::initNavClient }");
       return ret;
    }    
    
    private static int registerToNavServer(String usmToRegister) {
        CAP.trDebug("NavigationClient::registerToNavServer {");
        
         int ret = 0;
            try {
                CAP.trDebug("Obtained a handle on server object: " + serverService);
                CAP.trDebug("Register Usm " + usmToRegister);
                
                // Passes the exported reference so the server can call this USM back. A nonzero
                // code from the server is returned unchanged.
                ret = serverService.registerUsm(usmToRegister, navClientRef);
                if(ret == 0) {
               	     CAP.trDebug("registerToNavServer successfully!");
                }
                else {
               	     CAP.trDebug( "ERROR:: registerToNavServer failed!");
                }
            } catch (Exception e) {
                CAP.trException(e);
                ret = -1002;
            }
        CAP.trDebug("NavigationClient::registerToNavServer }");
         return ret;
     }
    
    
    /**
     * 
      *	@FunctionName	navigateToUsm
      *	@Description	-Call the naviagtion server API to navigate to a specified USM
      *	@param		toUsm - the name space of USM to navigate
      *	@param		dataList - the navigation data passed to the USM
      *	@param		launchOrNot - passed on to the navigation server
      *	@param		other - extra data passed to the USM
      *	@return		0 invoke successes.
      *		-1002 - an exception occurred while calling the navigation server.
      *		otherwise the error code returned by the navigation server.
     */
  public static int navigateToUsm(String toUsm,NavigationData[] dataList, boolean launchOrNot, Any other ) {
	  CAP.trDebug("NavigationClient::navigateToUsm {");
       int ret = 0;
       try {
            CAP.trDebug("Obtained a handle on server object: " + serverService);
            // Uses the server stored by initNavClient. Before that call serverService is null, and
            // the resulting exception is reported as -1002.
            ret = serverService.navigateToClient(toUsm, dataList, launchOrNot, other);
        	 if(ret == 0) {
        	     CAP.trDebug( "navigationToUsm successfully!");
        	 }
        	 else {
        		 CAP.trDebug( "ERROR:: navigationToUsm failed!");
        	 }
        } catch (Exception e) {
             CAP.trException(e);
             ret = -1002;
        }
       
        CAP.trDebug("NavigationClient::navigateToUsm }");
        return ret;
    }

   /**
    * 
    *	@FunctionName	unregistUSM
    *	@Description	-When user close the usm, call this function, this will unregist usm from Nav server.
    *	@return		    0 invoke successes, -1002 if an exception occurred, otherwise the error code returned by the navigation server.
    */
	 public static int unregistUSM( String usmName)
	 {
		 
		int  ret = 0;
	    try {
	
			 ret = serverService.unregisterUsm( usmName );
				
	    	} catch (Exception ex) {
				CAP.trException( ex );
				ret = -1002;
			}
				
	       	return ret;
	 }

}
