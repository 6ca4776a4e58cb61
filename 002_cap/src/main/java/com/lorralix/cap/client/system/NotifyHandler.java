/*
 * Subscribes one listener to five PROCESS-domain event types through CAP. It then dispatches each
 * received structured event by domain and type name to a per-type handler. Subscription happens
 * only in init, so init must run before any of these events arrive. Events from other domains, or
 * with unlisted type names, are logged as errors.
 */
package com.lorralix.cap.client.system;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.corba.notificationservice.NotifListener;

import org.omg.CORBA.Any;
import org.omg.CosNotification.StructuredEvent;


public class NotifyHandler implements NotifListener {
		
	public static final String PROCESS_DOMAIN = "PROCESS";
	
	public static final String PROCESS_TYPE__START_UP = "ServerStartUp";
	
	public static final String PROCESS_TYPE_STATE_CHANGED = "ProcessStateChanged";
	
	public static final String PROCESS_TYPE_CONF_ADDED = "ProcessConfAdded";
	
	public static final String PROCESS_TYPE_CONF_DELETED = "ProcessConfDeleted";
	
	public static final String PROCESS_TYPE_CONF_CHANGED = "ProcessConfChanged";
	
	/**
	 * Created on the first getInstance call; the private constructor leaves that as the only way
	 * to obtain an instance.
	 */
	private static NotifyHandler handler = null;
	
	public static NotifyHandler getInstance(){
		if(handler == null)
			handler = new NotifyHandler();
		
		return handler;
	}

	
	private NotifyHandler() {
	}

	public void init() {
		// Every subscription passes this instance, so all five types arrive at notifReceived.
		CAP.subscribeNotify(PROCESS_DOMAIN, PROCESS_TYPE__START_UP, this);		
		CAP.subscribeNotify(PROCESS_DOMAIN, PROCESS_TYPE_STATE_CHANGED, this);		
		CAP.subscribeNotify(PROCESS_DOMAIN, PROCESS_TYPE_CONF_ADDED, this);		
		CAP.subscribeNotify(PROCESS_DOMAIN, PROCESS_TYPE_CONF_DELETED, this);		
		CAP.subscribeNotify(PROCESS_DOMAIN, PROCESS_TYPE_CONF_CHANGED, this);
	}

	public void notifReceived(StructuredEvent[] events) {
		CAP.trDebug("NotifyHandler::notifReceived.");
		
		// Events are handled in array order, and each body is passed on as an undecoded Any.
		for(int i=0; i<events.length; i++){
			
			String domain = events[i].header.fixed_header.event_type.domain_name;
			String type = events[i].header.fixed_header.event_type.type_name;
			Any value = events[i].remainder_of_body;
			
			CAP.trDebug("domain:" + domain +",type" + type);
			
			// The domain is checked first, so a known type name under another domain is logged as
			// unprocessed instead of being dispatched.
			if(domain.equals(PROCESS_DOMAIN)){
				if(type.equals(PROCESS_TYPE__START_UP)){
					handleProcStartup(value);
				}else if(type.equals(PROCESS_TYPE_STATE_CHANGED)){
					handleProcStateChanged(value);
				}else if(type.equals(PROCESS_TYPE_CONF_ADDED)){
					handleProcConfAdded(value);
				}else if(type.equals(PROCESS_TYPE_CONF_DELETED)){
					handleProcConfDeleted(value);
				}else if(type.equals(PROCESS_TYPE_CONF_CHANGED)){
					handleProcConfChanged(value);
				}else{
					CAP.trError("unkown type:" + type);
				}
			}else{
				CAP.trError("unprocess domain:" + domain);
			}
		}
	}
		
	/**
	 * Receives the event's remainder_of_body exactly as it arrived.
	 */
	private void handleProcStartup(Any value){
		
	}
		
	private void handleProcStateChanged(Any value){
		
	}
	
	private void handleProcConfAdded(Any value){
		
	}
	
	private void handleProcConfDeleted(Any value){
		
	}
	
	private void handleProcConfChanged(Any value){
		
	}
}
