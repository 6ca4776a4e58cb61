package com.lorralix.cap.Process.corba;

import com.lorralix.cap.Process.ProcManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataHelper;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateData;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.StringValueHelper;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;

/**
* Class for notification service related stuff. If Process manager want to send the events to 
* respective subscribers, then this class provides appropriate method. 
**/

public class ProcNotifyMgr 
{
	  /**
   * Checks the notification flag and, if notifications are enabled, sends the events
   * to subscribers through CAP.notify.
   * @param eventList for getting the structures of the events
   * @return boolean result of CAP.notify, or true when notifications are disabled.
   */
    
	public static boolean notify(StructuredEvent[] eventList)
	{
	
	   // When notifications are disabled, nothing is sent and true is returned, so callers cannot
	   // tell a skipped send from a delivered one.
	   if ( ProcManager.isSendNotification )
      {
         CAP.trDebug("SendNotification = true");
       // The result of CAP.notify is passed back unchanged.
       return CAP.notify(eventList);
      }
      else 
         return true;
	}
	
	 /***
	 * This method is used to notify the subscriber the fact that processServer 
	 * startup has been   done
	 * @return success if the notification succeeded
		 */    
   public static boolean notifyProcServerStartup()
   {
      // The domain and type strings must match those ProcNotifyHandler compares against; every
      // event from this class uses the PROCESS domain.
      String eventDomainName = "PROCESS";
      String eventTypeName = "ServerStartUp";
      // The event name in the fixed header is left empty, so subscribers can tell events apart
      // only by domain and type name.
      String filterableData = "";
      
	   CAP.trDebug("ProcNotifyMgr::notifyProcServerStartup {");
      //  set the event type 
      EventType eventtype = new EventType(eventDomainName  , eventTypeName );
      // set the fixed header 
 	   FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, filterableData);
 	   // The variable header and filterable data are empty arrays, not null, because a null
 	   // sequence cannot be marshalled in a CORBA struct.
 	   EventHeader header = new EventHeader(fixedHeader, new Property[0]);
      org.omg.CORBA.Any body = CAP.createAny();
 	   // The body is the fixed name ProcessServer as a boxed string value, so receivers must
 	   // extract it with StringValueHelper.
 	   StringValueHelper.insert(body, "ProcessServer");   
	   // Every notify method here sends a batch of exactly one event.
	   StructuredEvent structeventList = new StructuredEvent(header, new Property[0], body);      
      // call on notify- which calls CAP.notify function..
      boolean success = notify(new StructuredEvent[] { structeventList });
      CAP.trDebug("ProcNotifyMgr::notifyProcServerStartup }");
      return success;
   }
    
   
   /***
	 * This method is used to notify the subscriber the fact that process 
	 * state has changed
     * @param processName is used to publish which process is changed.
	 * @param processState state of the process
	 * @return success if the notification succeeded
	 */    
   public static boolean notifyProcStateChange(String processName,short processState )
   {
       String eventDomainName = "PROCESS";
       String eventTypeName = "ProcessStateChanged";
       String filterableData = "";
      
	    CAP.trDebug("ProcNotifyMgr::notifyProcStateChange {");
      //  set the event type 
      EventType eventtype = new EventType(eventDomainName  , eventTypeName );
      // set the fixed header 
 	    FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, filterableData);
 	    EventHeader header = new EventHeader(fixedHeader, new Property[0]);
       // The body carries ProcessStateData holding the process name and the state code, with the
       // state passed through unchanged.
       org.omg.CORBA.Any body = CAP.createAny();
      //insert the process name and state..
      ProcessStateDataHelper.insert(body, new ProcessStateData(processName,processState) );   
	    StructuredEvent structeventList = new StructuredEvent(header, new Property[0], body);      
      // call on notify- which calls CAP.notify function..
      boolean success = notify(new StructuredEvent[] { structeventList });
      CAP.trDebug("ProcNotifyMgr::notifyProcStateChange }");
      return success;
   }
   
   
   /***
	 * This method is used to notify the subscriber the fact that process 
	 * configuration Added
	 * @param procConfData process configuration data
	 * @return success if the notification succeeded
	 */
	
	public static boolean notifyProcConfCreation(ProcessConfigurationData procConfData )
   {
        String eventDomainName = "PROCESS";
        String eventTypeName = "ProcessConfAdded";
        String filterableData = "";
      
	 	CAP.trDebug("ProcNotifyMgr::notifyProcConfCreation {");
		//  set the event type 
        EventType eventtype = new EventType(eventDomainName  , eventTypeName );
        // set the fixed header 
 	    FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, filterableData);
 	    EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        // Receivers must extract this body with ProcessConfigurationDataHelper, matching the type
        // name ProcessConfAdded.
        org.omg.CORBA.Any body = CAP.createAny();
        //insert the process configuration data..
        ProcessConfigurationDataHelper.insert(body, procConfData );   
	    StructuredEvent structeventList = new StructuredEvent(header, new Property[0], body);      
        // call on notify- which calls CAP.notify function..
        boolean success = notify(new StructuredEvent[] { structeventList });
        CAP.trDebug("ProcNotifyMgr::notifyProcConfCreation }");
        return success;   } 
	
	/***
	 * This method is used to notify  the subscriber the fact that process 
	 * configuration deleted 
	 * @param processName to identify which process configuration has been deleted
	 * @return success if the notification succeeded
	 */    
	public static boolean notifyProcConfDeletion(String processName )
   {
        String eventDomainName = "PROCESS";
        String eventTypeName = "ProcessConfDeleted";
        String filterableData = "";
      
	 	CAP.trDebug("ProcNotifyMgr::notifyProcConfDeletion {");
  		//  set the event type 
           EventType eventtype = new EventType(eventDomainName  , eventTypeName );
        // set the fixed header 
 	    FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, filterableData);
 	    EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        // A deletion carries only the process name as a boxed string. The startup event uses the
        // same encoding, so receivers must separate the two by type name.
        org.omg.CORBA.Any body = CAP.createAny();
        //insert the process name..
        StringValueHelper.insert(body, processName);   
	    StructuredEvent structeventList = new StructuredEvent(header, new Property[0], body);      
        // call on notify- which calls CAP.notify function..
        boolean success = notify(new StructuredEvent[] { structeventList });
        CAP.trDebug("ProcNotifyMgr::notifyProcConfDeletion }");
        return success;
   } 
	
	/***
	 * This method is used to notify  the subscriber the fact that process 
	 * configuration is modified 
	 * @param procConfData to identify which process configuration has been modified
	 * with new set of values
	 * @return success if the notification succeeded
	 */
	public static boolean notifyProcConfModification(com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData procConfData)
   {
        String eventDomainName = "PROCESS";
        String eventTypeName = "ProcessConfChanged";
		 String filterableData = "";
	 	CAP.trDebug("ProcNotifyMgr::notifyProcConfModification {");
  		//  set the event type 
        EventType eventtype = new EventType(eventDomainName  , eventTypeName );
        // set the fixed header 
 	    FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, filterableData);
 	    EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        // The body has the same type as the creation event; only the type name ProcessConfChanged
        // tells them apart.
        org.omg.CORBA.Any body = CAP.createAny();
        //insert the process configuration data..
        ProcessConfigurationDataHelper.insert(body, procConfData);  
	    StructuredEvent structeventList = new StructuredEvent(header, new Property[0], body);      
        // call on notify- which calls CAP.notify function..
        boolean success = notify(new StructuredEvent[] { structeventList });
        CAP.trDebug("ProcNotifyMgr::notifyProcConfModification }");
        return success;
   }  
}
