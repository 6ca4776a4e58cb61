package com.lorralix.cap.api.corba.namingservice;

import com.lorralix.cap.api.BasicClass;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.corba.ORBManager;

import java.util.StringTokenizer;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;

/**
 * Naming Service manager.
 */
public class NamingServiceManager extends BasicClass {
	/**
	 * The cache is static, so this affects every instance; the next getRootName resolves the
	 * context again.
	 */
	public void release(){
		mRootNameContext = null;
	}
	
	/**
	 * To retrieve the root naming context.
	 * @return - Root naming context.
	 */
	public static NamingContext getRootName(){
		// Cached after the first success. A failure leaves null, so the next call tries again.
		if(mRootNameContext != null){
			return mRootNameContext;
		}
		
		try{
			String url = CapManager.fileReader.getNamingServiceUrl().trim();					
			org.omg.CORBA.Object vObj = ORBManager
					.getRootORB().string_to_object(url);
			mRootNameContext = NamingContextHelper.narrow(vObj);
		}catch(Exception ex){
			CAP.trException(ex);
		}
		return mRootNameContext;
	}
	
	/**
	 * To retrieve one corba object from naming service according to the name.
	 * 
	 * @param name
	 *            - name of the service.
	 * @return the corba object.
	 */
	public static org.omg.CORBA.Object resolveImpl(String name) {

		org.omg.CORBA.Object obj = null;
		try {
			String sSep = ".";
			// "a.b" gives components with ids "a" and "b" and an empty kind. An empty name gives
			// zero components, which the naming server rejects, so null is returned.
			StringTokenizer psTemp = new StringTokenizer(name, sSep);
			NameComponent vImplName[] = new NameComponent[psTemp
					.countTokens()];
			for (int i = 0; i < vImplName.length; i++) {
				vImplName[i] = new NameComponent();
				vImplName[i].id = psTemp.nextToken();
				vImplName[i].kind = "";
			}
			NamingContext root = getRootName();
			obj = root.resolve(vImplName);
		} catch (Exception ex) {
			CAP.trException(ex);
		}
		return obj;
	}

	/**
	 * Uses the same dot splitting as resolveImpl; any failure, including an unknown name, gives
	 * false.
	 */
	public static boolean unBind(String name) {
		boolean ok = false;
		try {
			String sSep = ".";
			StringTokenizer psTemp = new StringTokenizer(name, sSep);
			NameComponent vImplName[] = new NameComponent[psTemp
					.countTokens()];
			for (int i = 0; i < vImplName.length; i++) {
				vImplName[i] = new NameComponent();
				vImplName[i].id = psTemp.nextToken();
				vImplName[i].kind = "";
			}
			ok = unBind(vImplName);
		} catch (Exception ex) {
			CAP.trException(ex);
		}
		return ok;
	}
	
	/**
	 * To unbind one path from naming server.
	 * @return - Result of unbinding.
	 */
	public static boolean unBind(NameComponent path[]){
		boolean ok = false;
		try {
			NamingContext vRootName = getRootName();
			vRootName.unbind(path);
			ok = true;
		} catch (Exception ex) {
			CAP.trException(ex);
		}
		return ok;
	}
	
	/**
	 * To bind one corba object into name server according to the name.
	 * @param path - Path name of one field of name space to bind.
	 * @param object - Corba object referencer.
	 * @param force - Force to re-bind the object forrespond name.
	 * @return - Return result of binding.
	 */
	public static boolean bindObject(NameComponent path[],org.omg.CORBA.Object object,boolean force){
		boolean ok = false;
		if (path == null || path.length <= 0)
			return false;

		NamingContext vRootName = getRootName();
		NamingContext vTmpNC = vRootName;
		NamingContext vPreTmpNC = vRootName;
		NameComponent[] vComponentName = new NameComponent[1];
		// For "a.b.c", contexts a and a/b are created or reused, then c is bound as the object. A
		// single component binds directly in the root.
		if (path.length > 1) {
			try {
				// bind local name context nodes
				for (int i = 0; i < path.length - 1; ++i) {
					try {
						vComponentName[0] = path[i];
						vTmpNC = vPreTmpNC.bind_new_context(vComponentName);
						vPreTmpNC = vTmpNC;
					} catch (AlreadyBound vExce) {
						// If the existing binding is an object rather than a context, narrow
						// throws and the outer catch returns false.
						org.omg.CORBA.Object vTmpObj = vPreTmpNC
								.resolve(vComponentName);
						vTmpNC = NamingContextHelper.narrow(vTmpObj);
						vPreTmpNC = vTmpNC;
					} catch (Exception vExce) {
						CAP.trException(vExce);
						return false;
					}
				}
			} catch (Exception vExce) {
				CAP.trException(vExce);
				return false;
			}
		}
		// bind leaf node
		vComponentName[0] = path[path.length - 1];
		try {
			vTmpNC.bind(vComponentName, object);
			ok = true;
		} catch (AlreadyBound vExce) {
			if (force == false) {
				CAP.trDebug("Path already binded");
				return false;
			}

			try {
				// Unbind and rebind are two separate calls; if the bind fails, the name is left
				// unbound and false is returned.
				vTmpNC.unbind(vComponentName);
				vTmpNC.bind(vComponentName, object);
				ok = true;
			} catch (Exception vExce1) {
				CAP.trException(vExce1);
				return false;
			}
		} catch (Exception vExce) {
			CAP.trException(vExce);
			return false;
		}
		
		return ok;
	}
	
	/**
	 * To bind one corba object into name server according to the name.
	 * @param implObj - Corba object referencer.
	 * @param iNamesNum - Number of name components.
	 * @param ppsNames - Name components, left most to right most.
	 * @return - Return result of binding.
	 */
	public static boolean bindImpl(org.omg.CORBA.Object implObj, 
			int iNamesNum,
			String [] ppsNames){
		// iNamesNum must not exceed ppsNames.length. The binding always uses force, so an existing
		// entry is replaced.
		NameComponent[] path = new NameComponent[iNamesNum];
		for(int i=0 ; i<path.length ; i++){
			path[i] = new NameComponent();
			path[i].id =  ppsNames[i]; 
			path[i].kind = ""; 
		}
		return bindObject(path,implObj,true);
	}
    private static NamingContext mRootNameContext = null;
	
}
