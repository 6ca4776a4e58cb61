/*
 * Publishes servants under dotted names in the naming service and remembers each name with its
 * object reference in bindedServants. A listener thread started per instance probes the naming
 * server every 30 seconds and, when it comes back, rebinds every remembered name through
 * rePublishServices. cancelPublish2 and release remove names from the map and unbind them, so only
 * names still in the map are restored after a restart.
 */
package com.lorralix.cap.api.corba.namingservice;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.corba.ORBManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NamingContext;
import org.omg.PortableServer.Servant;

/**
 * Service manager.
 */
public class NamingForService extends NamingServiceManager {
	/** To initialize name service. */
	public NamingForService() {
		//To start ServiceListener thread.
		ServiceListener serviceListener = new ServiceListener();
		// The listener never exits: its loop catches every exception, including interruption.
		serviceListener.start();
	}

	/**
	 * Activate one servant and publish it to name service.
	 * @param name - Name to publish.
	 * @param servant - Servant to be activated.
	 * @return - Result.
	 */
	public boolean activateAndPublishObject(String name, Servant servant) {
		// Returns true once activation and reference creation succeed; a failed publish is only
		// logged and does not change the result.
		try {
			ORBManager.getRootPOA().activate_object(servant);
			org.omg.CORBA.Object vObj = null;
			vObj = servant._this_object(ORBManager.getRootORB());
            CAP.trDebug("Service activated:" + CAP.objectToString(vObj));
			publishName2(vObj, name);
			return true;
		} catch (Exception vExce) {
			CAP.trException(vExce);
			CAP.trError("Failed to activate and publish servant:" + name);
			return false;
		}
	}

	/**
	 * Publish object to naming server.
	 * @param object - Object referencer to publish.
	 * @param name - Name of service to publish to naming server.
	 * @return - Result of publishing.
	 */
	public boolean publishName2(org.omg.CORBA.Object object, String name) {
	    boolean ok = false;
	    if (name == null){
	    	return ok;
	    }
		String sSep = ".";
		// For "a.b.c" this yields ppsNames {"a","b","c"}; bindObject then creates or reuses
		// contexts a and a/b and binds the object as c.
		StringTokenizer psTemp = new StringTokenizer(name, sSep);
		int iNamesNum = psTemp.countTokens();

		String[] ppsNames = new String[iNamesNum]; /* left most to right most */
		int i = 0;
		while (psTemp.hasMoreTokens()) {
			ppsNames[i] = psTemp.nextToken();
			i++;
		}
		
		// Recorded before binding, so a name whose bind fails now is still retried by
		// rePublishServices.
		synchronized(bindedServants){
			bindedServants.put(name, object);
		}

		// bindImpl binds with force set, so an existing binding at the leaf name is replaced.
		if (bindImpl(object, iNamesNum, ppsNames) == true) {
			ok = true;
			CAP.trDebug("Service pulished successfully:" + name);
		} else {
			CAP.trError("Failed to publish servant:" + name);
		}
		
        return ok;
	}

	/**
	 * Cancel published object from naming server.
	 * @param name - Name of service to cancel published.
	 * @return - Rsult of canceling published.
	 */
	public boolean cancelPublish2(String name) {
		boolean ok = false;
		
		synchronized(bindedServants){
			bindedServants.remove(name);
		}
		
		if (unBind(name) == true) {
			ok = true;
			CAP.trDebug("Service unbinded:" + name);
		} else{
			CAP.trError("Failed to unbind services:" + name);
		}
		return ok;
	}
	
	/**
	 * Release allocated resources.
	 */
	public void release(){
		synchronized(bindedServants){
			// Names are copied first because cancelPublish2 removes map entries, and removing
			// while iterating the key set would throw ConcurrentModificationException; the nested
			// lock on bindedServants is reentrant.
			String[] names = new String[bindedServants.size()];
			Iterator iterator = bindedServants.keySet().iterator();
			String name = null;
			int i = 0;
			while(iterator.hasNext()){
				name = ((String)iterator.next());
				names[i] = name;
				i++;
			}
			for(i=0;i<names.length;i++){
				cancelPublish2(names[i]);
			}
			bindedServants.clear();
		}
		super.release();
	}
	
	private class ServiceListener extends Thread{
		public void run(){
			NamingContext context = null;
			try{
				NamingContext root = getRootName();
				context = root.new_context();
			}catch(Exception ex){
				CAP.trException(ex);
			}
			
			// With no context, each round creates one under the root and republishes every
			// recorded name; a failed probe drops the context so the next round rebuilds it. An
			// exception leaves context null, so the rebuild is retried.
			while(true){
				try{
					sleep(30000);
					if(context==null){
						NamingContext root = getRootName();
						context = root.new_context();
						CAP.trError("Naming Server is restarted and rebind all services.");
						
						rePublishServices();
					}else if(isNSRestarted(context)){
						CAP.trError("Naming Server was downed.");
						context = null;
					}					
				}catch(Exception ex){
					CAP.trException(ex);
					CAP.trError("Naming Server is not started.");
				}
			}
		}
		
		/**
		 * Listing with a count of zero fetches no bindings and only checks that the context
		 * answers; any exception counts as restarted.
		 */
		private boolean isNSRestarted(NamingContext context){
			boolean isRestarted = true;
			
			try{
				BindingListHolder holder1 = new BindingListHolder();
				BindingIteratorHolder holder2 = new BindingIteratorHolder();
				context.list(0,holder1,holder2);
				isRestarted = false;
			}catch(Exception ex){
				CAP.trException(ex);
			}
			
			return isRestarted;
		}
	}
	
	private void rePublishServices(){
		synchronized(bindedServants){
			Iterator iterator = bindedServants.keySet().iterator();
			String name = null;
			org.omg.CORBA.Object servant = null;
			while(iterator.hasNext()){
				name = ((String)iterator.next());
				servant = (org.omg.CORBA.Object)bindedServants.get(name);
				// publishName2 puts an existing key again, which only replaces its value, so this
				// iteration is not disturbed.
				publishName2(servant,name);
			}
		}
	}
	
	private HashMap bindedServants = new HashMap();
}
