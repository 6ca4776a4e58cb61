package com.lorralix.cap.api.corba;

import com.ooc.OB.BootManager;
import com.ooc.OB.BootManagerHelper;
import com.lorralix.cap.api.BasicClass;
import com.lorralix.cap.api.CAP;

import org.omg.CORBA.Any;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.Servant;

/**
 * Corba encapsulation.
 */
public class CorbaEncapsulation extends BasicClass {
	/**
	 * Get the IP address from a corbaloc url.
	 * @param url - Corbaloc url.
	 * @return - IP address.
	 */
	public static String getIPFromCorbaloc(String url){
		String ip = null;
		try{
			int index = url.lastIndexOf(":");
			if(index>0){
				String tmp = url.substring(0,index);
				index = tmp.lastIndexOf(":");
				if(index>0){
					ip = tmp.substring(index+1);
				}
			}
		}catch(Exception ex){
			ip = null;
		}
		return ip;
	}
	
	/**
	 * Get the port number from a corbaloc url.
	 * @param url - Corbaloc url.
	 * @return - Port number. If url is illegal, -1 is returned.
	 */
	public static int getPortFromCorbaloc(String url){
		// Takes the text after the last colon up to the first slash, e.g. "...:2809/NameService"
		// gives 2809. With no slash there, or with non-numeric text, -1 is returned.
		int port = -1;
		try{
			int index = url.lastIndexOf(":");
			if(index>0){
				String tmp = url.substring(index+1);
				index = tmp.indexOf("/");
				if(index>0){
					tmp = tmp.substring(0,index);
					port = Integer.parseInt(tmp);
				}
			}
		}catch(Exception ex){
			port = -1;
		}
		return port;
	}
	
	/**
	 * Replace IP and port in a Corbaloc url
	 * @param url - Original corbaloc url that needs to be replaced.
	 * @param ip - New IP address.
	 * @param port - New port number.
	 */
	public static String replaceIpPortInCorbaloc(String url,String ip,String port){
		try{
			int index = url.lastIndexOf("/");
			if(index<=0)
				return null;
			String posix = url.substring(index);
			String tmp = url.substring(0,index);
			
			index = tmp.lastIndexOf(":");
			if(index<=0)
				return null;
			tmp = url.substring(0,index);
			
			index = tmp.lastIndexOf(":");
			if(index<=0)
				return null;
			String prefix  = url.substring(0,index);
			
			return prefix + ":" + ip + ":" + port + posix;
		}catch(Exception ex){
			return null;
		}
	}

	/**
	 * Create an Any.
	 * @return If exception happens, null will be returned, and there maybe one
	 * error code to indicate.
	 */
	public static Any createAny() {
		// Returns null when the shared ORB could not be initialised.
		ORB orb = ORBManager.getRootORB();
		if (orb == null) {
			CAP.trError(errorManager
					.getErrorMsg(83886086L));
			return null;
		}
		return orb.create_any();
	}
	
	/**
	 * Get CORBA error code corresponding to a system 
	 * exception catched in CORBA.
	 * @param exception - System exception.
	 * @return - Pre-defined error code.
	 */
	public static int getCORBAError(SystemException exception){
		// Any system exception other than these three maps to one shared code.
		if(exception instanceof OBJECT_NOT_EXIST){
			return 83886081;
		}else if(exception instanceof COMM_FAILURE){
			return 83886080;
		}else if(exception instanceof TRANSIENT){
			return 83886082;
		}else{
			return 83886083;
		}
	}

	/**
	 * Activate and export a transient corba object.
	 * @param servant - Servant to export.
	 * @return - Corba object referencer.
	 */
	public static org.omg.CORBA.Object exportTransientObject(Servant servant) {
		org.omg.CORBA.Object vObj = null;
		if (servant == null) {
			errorManager.getErrorMsg(83886128L);
			return null;
		}
		vObj = null;
		try {
			// The root POA assigns transient, system-generated ids, so this reference stops
			// working once the ORB is shut down.
			ORBManager.getRootPOA().activate_object(servant);
			vObj = servant._this_object(ORBManager.getRootORB());
		} catch (Exception vExce) {
			CAP.trException(vExce);
			vObj = null;
		}
		return vObj;
	}
	
	/**
	 * Activate and export a persistent corba object.
	 * @param servant - Servant to export.
	 * @param ipAddress - Ip address to export the object (not used).
	 * @param port - Port number to export the object (not used).
	 * @param objectKey - Object key.
	 * @return - Corba object referencer.
	 */
	public static org.omg.CORBA.Object exportPersistentObject(
			Servant servant, 
			String ipAddress, 
			int port,
			String objectKey) {
		org.omg.CORBA.Object vObjReturned = null;
		POA vPerPOA = null;
		POA vRootPOA = ORBManager.getRootPOA();
		if (vRootPOA == null) {
			return null;
		}

		// policies
		Policy[] policies = new Policy[2];
		// These policies are used only when the POA has to be created. A user id plus a persistent
		// lifespan keeps the reference valid across restarts with the same key.
		policies[0] = vRootPOA.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
		policies[1] = vRootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
		try{
			vPerPOA = vRootPOA.find_POA("PERSISTENT", true);
		}catch(AdapterNonExistent ex){
			try{
				vPerPOA = vRootPOA.create_POA("PERSISTENT", 
						                      vRootPOA.the_POAManager(), policies);
			}catch(Exception vExce){
				// If creation fails, vPerPOA stays null, and the export below ends in the catch
				// with null.
				CAP.trException(vExce);
			}
		}
		try {
			// The object id is the key's bytes in the platform default charset.
			byte[] vUserId = objectKey.getBytes();

			vPerPOA.activate_object_with_id(vUserId, servant);
			vObjReturned = vPerPOA.id_to_reference(vUserId);
			// Registering with the BootManager lets clients reach the object by this key.
			org.omg.CORBA.Object bmgrObj = ORBManager.getRootORB().resolve_initial_references("BootManager");
			BootManager bootManager = BootManagerHelper.narrow(bmgrObj);
			bootManager.add_binding(vUserId, vObjReturned);
			CAP.trDebug("Object exported by bootmanager:" + ORBManager.getRootORB().object_to_string(vObjReturned));
		} catch (Exception vExce) {
			CAP.trException(vExce);
			vObjReturned = null;
		}
		return vObjReturned;
	}
	
	/**
	 * Translate a object referencer into object string.
	 * @param object - Corba object referencer.
	 * @return - Object string.
	 */
	public static String objectToString(org.omg.CORBA.Object object){
		try{
			return ORBManager.getRootORB().object_to_string(object);
		}catch(Exception ex){
			CAP.trException(ex);
			return null;
		}
	}
	
	/**
	 * Translate a object string into object referencer.
	 * @param ior - Object string.
	 * @return - Corba object referencer.
	 */
	public static org.omg.CORBA.Object stringToObject(String ior){
		try{
			return ORBManager.getRootORB().string_to_object(ior);
		}catch(Exception ex){
			CAP.trException(ex);
			return null;
		}
	}
		
	
}
