/*
 * Lazily builds a single ORB and root POA and caches them in static fields behind synchronized
 * getters, so every caller shares one pair. The ORB is started on a background OrbThread, and the
 * root POA is resolved from that ORB and its manager activated. destory shuts the ORB down and
 * clears both fields, so the next getter call builds a fresh ORB and POA.
 */
package com.lorralix.cap.api.corba;

import com.lorralix.cap.api.BasicClass;
import com.lorralix.cap.api.CAP;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class ORBManager extends BasicClass {
	/**
	 * Creates the ORB on first call and caches it; if initialisation fails the field stays null,
	 * so each later call retries and logs the error again.
	 */
	public static synchronized ORB getRootORB(){
		if(mRootORB==null){
			mRootORB = initOrb();
			if(mRootORB==null){
				CAP.trError("Initializing ORB failed!");
			}
		}
		return mRootORB;
	}
	
	public static synchronized POA getRootPOA(){
		if(mRootPOA==null){
			mRootPOA = initPOA();
			if(mRootPOA==null){
				CAP.trError("Failed to get root POA.");
			}
		}
		return mRootPOA;
	}
	
	private static ORB initOrb(){
		ORB orb = null;
		try{
			//1---INITIALIZE ORB
			CAP.trDebug("To initialize one ORB ...");
			String[] args = new String[0];
			Properties props = System.getProperties();
			// These are the live System properties, so the ORB class settings become JVM-wide and
			// also affect any later ORB.init call.
			props.put("org.omg.CORBA.ORBClass","com.ooc.CORBA.ORB");
			CAP.trDebug("org.omg.CORBA.ORBClass = com.ooc.CORBA.ORB");
			
			props.put("org.omg.CORBA.ORBSingletonClass",
								  "com.ooc.CORBA.ORBSingleton");
			CAP.trDebug("org.omg.CORBA.ORBSingletonClass=com.ooc.CORBA.ORBSingleton");
			
				String key = "ooc.orb.oa.endpoint";
				String ep = props.getProperty(key);
				CAP.trDebug(key + "=" + ep);
			
			
			orb = ORB.init(args,props);

			//2---START ORB
			OrbThread thread = new OrbThread(orb);
			// orb.run() blocks until shutdown, so it runs on its own thread; the one-second sleep
			// gives it time to start before callers use the ORB.
			thread.start();
			CAP.trDebug("Wait 1 second for ORB starting up.");
			Thread.sleep(1000);
		}catch(Exception ex){
			CAP.trException(ex);
		}
		return orb;
	}
	
	/**
	 * Collects the textual host address of every address on every network interface; if
	 * enumeration throws, the error is logged and null is returned.
	 */
	private static String[] getIpAddresses(){
		CAP.trDebug("IpAddress::getIpAddresses {");
		
		String[] ipAdds = null;
		try{
			Vector ipVect = new Vector();
	  		NetworkInterface netInterface;
			Enumeration enums = NetworkInterface.getNetworkInterfaces();
			while(enums.hasMoreElements()){
				netInterface = (NetworkInterface)enums.nextElement();
				Enumeration enumIp =  netInterface.getInetAddresses();
				while(enumIp.hasMoreElements()){
					InetAddress inetAdd = (InetAddress)enumIp.nextElement();
					ipVect.add(inetAdd.getHostAddress());
					CAP.trDebug("IP:: " + inetAdd.getHostAddress());
				}
			}
			ipAdds = new String[ipVect.size()];
			ipAdds = (String[])ipVect.toArray(ipAdds);
		}catch (SocketException ex) {
			CAP.trException(ex);
		}catch(Exception e){
			CAP.trException(e);
		}
		
		CAP.trDebug("IpAddress::getIpAddresses {");
		return ipAdds;
	}
	
	/**
	 * Runs from getRootPOA with the class lock held; getRootORB takes the same lock again, which
	 * Java monitors allow. Any failure, including a null ORB, is logged and yields null.
	 */
	private static POA initPOA(){
		ORB orb = getRootORB();
		if(orb==null){
			CAP.trError("Failed to get ORB.");
		}
		POA poa = null;
		try{
			org.omg.CORBA.Object poaObj = orb.resolve_initial_references("RootPOA");
			poa = POAHelper.narrow(poaObj);
			poa.the_POAManager().activate();
		}catch(InvalidName ex){
			CAP.trException(ex);
		} catch(Exception ex){
			CAP.trException(ex);
		}
		return poa;
	}
	
	/**
	 * shutdown(false) does not wait for pending work, so the sleep gives OrbThread time to return
	 * from run and destroy the ORB.
	 */
	public static synchronized void destory(){
		CAP.trError("To release ORB ...");
		if(mRootORB!=null){
			try{
				mRootORB.shutdown(false);
				Thread.sleep(1000);
			}catch(Exception ex){
				CAP.trException(ex);
			}
		}
		mRootPOA = null;
		mRootORB = null;
	}
	
	private static class OrbThread extends Thread{
		private ORB orb = null;
		public OrbThread(ORB orb){
			this.orb = orb;
			setName("ORBRunner");
		}
		
		public void run(){
			try{
				CAP.trError("To start ORB ...");
				// Returns only after shutdown, then the ORB is destroyed on this thread.
				orb.run();
				orb.destroy();
				CAP.trError("ORB shutdowned and to destroy it.");
			}catch(Exception ex){
				CAP.trException(ex);
			}
		}
	}
	
	private static ORB mRootORB = null;
	private static POA mRootPOA = null;
}
