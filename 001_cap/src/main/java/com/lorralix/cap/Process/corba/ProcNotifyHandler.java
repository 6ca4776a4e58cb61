package com.lorralix.cap.Process.corba;

import com.lorralix.cap.Process.ProcManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.corba.notificationservice.NotifListener;

import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.StructuredEvent;

/**
* This class handles the structured events from CORBA notification service
**/

public class ProcNotifyHandler implements NotifListener 
{

  /**
   * Created lazily by init and stays null while notifications are disabled, so callers of init
   * must handle a null result.
   */
  private static ProcNotifyHandler handler = null;
	/**
	* Constructor for the class
	**/  
	 private ProcNotifyHandler()
	 {
	 }
   
  
   /***
	* Returns a reference to the single ProcNotifyHandler instance, creating it
	* when notifications are enabled.
	* @return ProcNotifyHandler reference to the single instance of this class, or null if notifications are disabled.
	*/
	public static ProcNotifyHandler init()
	{
      CAP.trDebug("ProcNotifyHandler::init {");
        // The flag is checked only until an instance exists. Once created, the same instance is
        // returned even if the flag later turns false.
        if (handler == null && ProcManager.isSendNotification) 
		{
            handler = new ProcNotifyHandler();
        }
      CAP.trDebug("ProcNotifyHandler::init }");
        return handler;
		
	}

	/**
	* Implementation of notifReceived method to handle the event callback method from
	* notification service. 
	* Logs each received event according to its event domain and event type.
	* @param structuredEventArray for getting the structures of the events
	*/
	
	public void notifReceived(StructuredEvent[] structuredEventArray) 
	{
	  CAP.trDebug("ProcNotifyHandler::notifReceived {");
        // An empty batch is only logged. The array itself must be non-null, since its length is
        // read directly.
        if (structuredEventArray.length == 0) 
		{
            CAP.trError("ERROR:: structuredEventArray equals zero!" );
        } 
		else 
		{
            for (int iterEvent = 0; iterEvent < structuredEventArray.length; iterEvent++) 
			{
                StructuredEvent event = structuredEventArray[iterEvent];
                EventHeader header = event.header;
                FixedEventHeader fixedHeader = header.fixed_header;
                // Only the PROCESS domain is decoded. Type names must match the strings
                // ProcNotifyMgr publishes, and every branch here only traces.
                EventType eventType = fixedHeader.event_type;
                // check the event domain type
                if (eventType.domain_name.equals("PROCESS")) 
				{
                    CAP.trDebug("EventType Domain ProcesssDomain!");
                    // check event type - state change/add/delete/modify
                    if (eventType.type_name.equals("ProcessStateChanged")) 
					{
                        // process state change
                        CAP.trDebug("EventType Type Process State Change!");
                    } 
					else if (eventType.type_name.equals("ProcessConfAdded")) 
					{
                        // process creation
                        CAP.trDebug("EventType Type Process creation!");
                    } 
					else if (eventType.type_name.equals("ProcessConfDeleted")) 
					{
                        // process deletion
                        CAP.trDebug("EventType Type Process Deletion!");
                    } 
					else if (eventType.type_name.equals("ProcessConfChanged")) 
					{
                        // process modification
                        CAP.trDebug("EventType Type Process Modification!");
                    } 
					else 
					{ // unknown event type
                        // This branch also catches ServerStartUp, which ProcNotifyMgr sends in the
                        // PROCESS domain, so that event is logged as an error.
                        CAP.trError("Unknown Type " + eventType.type_name);
                    }
                } 
				else 
				{// unknown domain type
                    // Unknown domains are traced at debug level, while unknown types inside
                    // PROCESS go to the error trace.
                    CAP.trDebug("Unknown Domain " + eventType.domain_name);
                }
            }
        }
 CAP.trDebug("ProcNotifyHandler::notifReceived }");
	}
}
