/*
 * CORBA servant for the navigation server interface: registerUsm, unregisterUsm and
 * navigateToClient pass straight through to the static NavigationServer methods, so initNavServer
 * must have run before remote calls arrive. The USM set through setUsm is used only by exitClient,
 * which returns -1 until setUsm has been called with a non-null value.
 */
package com.lorralix.cap.api.NavServer;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.USM;
import com.lorralix.cap.idl.NavigationManagement.NavigationClientServices;
import com.lorralix.cap.idl.NavigationManagement.NavigationData;
import com.lorralix.cap.idl.NavigationManagement.NavigationServerServicesPOA;

import org.omg.CORBA.Any;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * The implementation class for Server POA; The class delegates the navigation methods
 * to NavigationServer class.
 * @see NavigationServer
 * @see com.lorralix.cap.idl.NavigationManagement.NavigationServerServicesPOA
 * @see org.omg.PortableServer.Servant
 */
public class NavigationServerImpl extends NavigationServerServicesPOA {

    private USM usm;

    public void setUsm(USM usm) {
        this.usm = usm;
    }

    /**
     * Wraps the generated skeleton's dispatch with trace banners around every incoming CORBA call
     * and returns its reply stream unchanged.
     */
    public OutputStream _invoke(String method, InputStream in, ResponseHandler handler) {

        CAP.trDebug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        CAP.trDebug(">>>>>>>>>>     CORBA INTERFACE IN              >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        CAP.trDebug(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        OutputStream stream = super._invoke(method, in, handler);
        CAP.trDebug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        CAP.trDebug("<<<<<<<<<<     CORBA INTERFACE OUT             <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        CAP.trDebug("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        return stream;
    }

    public int registerUsm(String usmToRegister, NavigationClientServices client) {
        CAP.trDebug("NavigationServerImpl::registerUsm {");
        int result = 0;
        result = NavigationServer.registerUsm(usmToRegister, client);            
        CAP.trDebug("NavigationServerImpl::registerUsm }");
        return result;
    }

    public int unregisterUsm(String usmToRegister) {
        CAP.trDebug("NavigationServerImpl::unregisterUsm {");
        int result = 0;
        result = NavigationServer.unregisterUsm(usmToRegister);
        // Besides dropping the registration and its queued requests, this destroys any process
        // launched for the name and stops its stream readers.
        ProcessHandler.remove(usmToRegister);
        CAP.trDebug("NavigationServerImpl::unregisterUsm }");
        return result;
    }

    public int navigateToClient(String toUsmName, NavigationData[] dataList, boolean launchOrNot, Any other) {
        CAP.trDebug("NavigationServerImpl::navigationToClient {");
        int result = 0;
        // The IDL order puts launchOrNot before other; NavigationServer.navigateToClient takes
        // them the other way round.
        result = NavigationServer.navigateToClient(toUsmName,dataList,other,launchOrNot);
        CAP.trDebug("NavigationServerImpl::navigationToClient }");
        return result;
    }


    /**
     * Returns -1 when no USM is set or it reports no clients. Otherwise it sends the fixed string
     * "ISMCR3.STOP" to each client through navigateToUsm, with launching turned off, then calls
     * toLogout(true) and returns 0.
     */
    public int exitClient() {
        if (usm == null) {
            return -1;
        }
        String[] clients = usm.getUSMS();
        if (clients == null || clients.length == 0) {
            CAP.trError("USM not setted.");
            return -1;
        }
        for (int i = 0; i < clients.length; i++) {
            usm.navigateToUsm(clients[i], "ISMCR3.STOP", null, false);
        }
        usm.toLogout(true);
        return 0;
    }
}
