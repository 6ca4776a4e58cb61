/*
 * Keeps a registry of access point names, each tied to an object name and an operation and holding
 * a list of Swing actions. Registering an action enables or disables it at once from an
 * authorization check. Later, rightsChanged rechecks each entry whose object and operation match
 * an added or deleted AccessPoint, and updates all its actions. Every access to the map is
 * synchronized on it. An entry must be added with addAccessPoint first: for unknown names,
 * registAction does nothing and isAuthorized returns false.
 */
package com.lorralix.cap.api.ClientSec;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;

public class APManager {
	private static HashMap aps = new HashMap(); 
	
	public static boolean isAuthorized( String apName){
		AccessPoint2 ap = getAccessPoint( apName );
		if( ap != null )
			return ap.isAuthorized();
		return false;
	}
	
	public static void registAction( String apName, AbstractAction action ){
		AccessPoint2 ap = getAccessPoint( apName );
		if( ap != null ){
			ap.registListener( action );
		}
	}
	
	private static AccessPoint2 getAccessPoint( String apName ){
		AccessPoint2 ap = null;
		synchronized( aps ){
			ap = (AccessPoint2)aps.get( apName );
		}
		return ap;
	}
	
	/**
	 * A null name is ignored. A duplicate name keeps the first entry and only logs the existing
	 * object and operation.
	 */
	public static void addAccessPoint( String apName, String objectname, String objectOperation ){
		if( apName == null )
			return;
		
		synchronized( aps ){
			AccessPoint2 ap = (AccessPoint2)aps.get( apName );
			if( ap == null ){
				ap = new AccessPoint2( objectname, objectOperation );
				aps.put( apName, ap );
			} else {
				CAP.trDebug( apName + " already existed:" + ap.objectName + " " + ap.operation );
			}
		}
	}
	
	/**
	 * Either array may be null. An entry that matches several access points is rechecked once for
	 * each match.
	 */
	public static void rightsChanged( AccessPoint[] added, AccessPoint[] deleted ){
		synchronized( aps ){
			Iterator iterator = aps.values().iterator();
			AccessPoint2  ap = null;
			while( iterator.hasNext() ){
				ap = (AccessPoint2)iterator.next();
				
				if( added != null ){
					for( int i=0; i< added.length; i++ ){
						if( ap.objectName.equals(added[i].operationObject)
						&&  ap.operation.equals( added[i].operationName ) ){
							ap.rightsChanged();
						}
					}
				}
				
				if( deleted != null ){
					for( int i=0; i< deleted.length; i++ ){
						if( ap.objectName.equals(deleted[i].operationObject)
						&&  ap.operation.equals( deleted[i].operationName ) ){
							ap.rightsChanged();
						}
					}
				}
			}
		}
	}
	
	static class AccessPoint2{
		protected String objectName;
		protected String operation;
		protected Vector listeners;
		
		public AccessPoint2( String object, String operation ){
			objectName = object;
			this.operation = operation;
			listeners = new Vector();
		}
		
		public boolean isAuthorized(){
			int ret = -1;
			
			// Any non-negative result counts as authorized. An exception leaves ret at -1, which
			// denies.
			try{
				ret = ClientSecManager.authorizeOperation( operation, objectName );
			} catch( Exception ex ){
				CAP.trException(ex);
			}
			
			if( ret >= 0)
				return true;
			return false;
		}
		
		/**
		 * Null actions are skipped. The same action can be added more than once.
		 */
		public void registListener( AbstractAction listener ){
			if( listener != null){
				listeners.add( listener );
				if( isAuthorized() )
					listener.setEnabled( true );
				else
					listener.setEnabled( false );
			}
		}
		
		public void rightsChanged(){
			boolean isAuthorized = isAuthorized();
			for( int i=0; i< listeners.size(); i++ ){
				((AbstractAction)listeners.get(i)).setEnabled( isAuthorized );
			}
		}
	}
}
