package com.lorralix.cap.api.corba.namingservice;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.corba.ORBManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

/**
 * Resolves services by name and returns references that carry connect and request timeouts.
 */
public class NamingForClient extends NamingServiceManager
{
    /**
     * To retrieve a remote corba service from name service.
     * 
     * @param name
     *            - Name of service to retieve.
     * @return - Object referencer.
     */
    public org.omg.CORBA.Object queryByName(String name)
    {
        org.omg.CORBA.Object vObj = resolveImpl(name);
        org.omg.CORBA.Object vProxy;

        // setup connection/call-back timeout.
        if (vObj != null)
        {
            vProxy = vObj;
        }
        else
        {
            CAP.trDebug("Failed to get service referencer from NS:" + name);
            return null;
        }

        try
        {
            org.omg.CORBA.Policy[] vViewControlPolicyArray = new Policy[2];
            // The configured value is multiplied by 1000, so 5 becomes 5000. The int product wraps
            // above 2147483.
            org.omg.CORBA.Any connectPolicyValue = CAP.createAny();
            connectPolicyValue.insert_ulong(CapManager.fileReader
                    .getConnectTimeOut() * 1000);
            // connection timeout policy type
            vViewControlPolicyArray[0] = ORBManager.getRootORB().create_policy(1330577416,
                    connectPolicyValue);

            org.omg.CORBA.Any callPolicyValue = CAP.createAny();
            callPolicyValue.insert_ulong(CapManager.fileReader
                    .getRequestTimeOut() * 1000);
            // request timeout policy type
            vViewControlPolicyArray[1] = ORBManager.getRootORB().create_policy(1330577417,
                    callPolicyValue);

            // The override returns a new reference; only calls made through it use the timeouts.
            vProxy = vProxy
                    ._set_policy_override(vViewControlPolicyArray, SetOverrideType.ADD_OVERRIDE);
        }
        catch (Exception vExce)
        {
            // On failure the plain reference, without timeouts, is still returned.
            CAP.trException(vExce);
            CAP.trError("Failed to set connection and call timeout for service:" + name);
        }

        serviceMap.put(vProxy, name);
        return vProxy;
    }

    /**
     * Re-query service from name server in order to re-bind to one existing service 
     * which has appeared in name server already after client framework.
     * @param oldObject - Old object referencer.
     * @return - New object referencer binded to service that has appeared in name server.
     */
    public org.omg.CORBA.Object reQueryByObject(org.omg.CORBA.Object oldObject)
    {
        String name;

        // to get server's name with its original ior info.
        Object vTmpObj = serviceMap.get(oldObject);
        if (vTmpObj == null)
        {
            CAP
                    .trError(errorManager
                            .getErrorMsg(83886113L));
            return null;
        }
        name = vTmpObj.toString();

        return queryByName(name);
    }

    public void release()
    {

        if (serviceMap != null)
        {
            serviceMap.clear();
        }

        // The base release clears the root context cache, which is static and shared by all
        // instances.
        super.release();
    }

    // ///////////service map//////////
    private Map serviceMap = Collections.synchronizedMap(new HashMap());

}
