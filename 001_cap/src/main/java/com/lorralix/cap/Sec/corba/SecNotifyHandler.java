/*
 * Receives batches of notification-service events and traces each one by its type. Events in the
 * SECURITY domain are matched on their type name against the security object kinds. A known type
 * gets a debug line and an unknown type an error line, while events from any other domain get only
 * a debug line. The handler is a lazily created singleton whose creation depends on
 * SecManager.isSendNotification, so init must run after the security server has read its
 * configuration. Received events change no state; they are only traced.
 */
package com.lorralix.cap.Sec.corba;

import com.lorralix.cap.Sec.SecManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.corba.notificationservice.NotifListener;

import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.StructuredEvent;

/**
 *
 * SecNotifyHandler si la classe qui traite les messages de notification recus
 *
 */

public class SecNotifyHandler implements NotifListener {

    /**
     * Stays null if init runs while notifications are off; because the null check is repeated on
     * each call, a later init after the flag turns on creates it then.
     */
    private static SecNotifyHandler handler = null;


    private SecNotifyHandler() {
    }

    static public void init () {
        CAP.trDebug("SecNotifyHandler::init {");
        // Creation needs both no existing handler and notifications enabled, so repeated init
        // calls never replace an instance that already exists.
        if(handler == null){
            if (SecManager.isSendNotification)
                handler = new SecNotifyHandler();
        }
        CAP.trDebug("SecNotifyHandler::init }");
    }

    // Called by manager to receive events.
    public void notifReceived(StructuredEvent[] structuredEventArray) {
        CAP.trDebug("SecNotifyHandler::notifReceived {");
        // An empty batch is logged as an error and nothing else happens; a null array throws
        // NullPointerException here because its length is read without a check.
        if (structuredEventArray.length == 0) {
            CAP.trError("ERROR:: structuredEventArray equals zero!");
        }
        else {
            for (int iterEvent = 0; iterEvent < structuredEventArray.length;
                         iterEvent++) {
                StructuredEvent event = structuredEventArray[iterEvent];
                // Walks header.fixed_header.event_type to reach the domain and type name; a null
                // header or fixed header in any event throws before that event is logged.
                EventHeader header = event.header;
                FixedEventHeader fixedHeader = header.fixed_header;
                EventType eventType = fixedHeader.event_type;
                // The domain comparison is exact and case-sensitive, matching the "SECURITY"
                // string that SecNotifyMgr puts in every event it builds.
                if (eventType.domain_name.equals("SECURITY")) {
                    CAP.trDebug("EventType Domain SecurityDomain!");
                    if (eventType.type_name.equals("ServerStartUp")) {
                        CAP.trDebug("Type Security Server Restarted!");
                    }
                    else if (eventType.type_name.equals("SecurityOperNameAdded")) {
                        CAP.trDebug("EventType Type Operation Name Added!");
                    }
                    else if (eventType.type_name.equals("SecurityOperNameDeleted")) {
                        CAP.trDebug("EventType Type Operation Name Deleted!");
                    }
                    else if (eventType.type_name.equals("SecurityOperObjAdded")) {
                        CAP.trDebug("EventType Type Operation Obj Added!");
                    }
                    else if (eventType.type_name.equals("SecurityOperObjDeleted")) {
                        CAP.trDebug("EventType Type Operation Obj Deleted!");
                    }
                    else if (eventType.type_name.equals("SecurityApAdded")) {
                        CAP.trDebug("EventType Type Access Point Added!");
                    }
                    else if (eventType.type_name.equals("SecurityApDeleted")) {
                        CAP.trDebug("EventType Type Access Point Deleted!");
                    }
                    else if (eventType.type_name.equals("SecurityRoleAdded")) {
                        CAP.trDebug("EventType Type Role Added!");
                    }
                    else if (eventType.type_name.equals("SecurityRoleDeleted")) {
                        CAP.trDebug("EventType Type Role Deleted!");
                    }
                    else if (eventType.type_name.equals("SecurityRoleChanged")) {
                        CAP.trDebug("EventType Type Role Changed!");
                    }
                    else if (eventType.type_name.equals("SecurityUserAdded")) {
                        CAP.trDebug("EventType Type User Added!");
                    }
                    else if (eventType.type_name.equals("SecurityUserDeleted")) {
                        CAP.trDebug("EventType Type User Deleted!");
                    }
                    else if (eventType.type_name.equals("SecurityUserChanged")) {
                        CAP.trDebug("EventType Type User Changed!");
                    }
                    else if (eventType.type_name.equals("SecuritySessionAdded")) {
                        CAP.trDebug("EventType Type Session Added!");
                    }
                    else if (eventType.type_name.equals("SecuritySessionDeleted")) {
                        CAP.trDebug("EventType Type Session Deleted!");
                    }
                    else if (eventType.type_name.equals("SecuritySessionChanged")) {
                        CAP.trDebug("EventType Type Session Changed!");
                    }
                    else {
                        // Types this chain does not list end up here and are logged at error
                        // level, including the group and login-attempt events that SecNotifyMgr
                        // sends, such as SecurityGroupAdded or SecurityUserAttempts.
                        CAP.trError("Unknown Type " + eventType.type_name);
                    }
                }
                else {
                    // Events from other domains are logged only at debug level, unlike unknown
                    // types inside the security domain.
                    CAP.trDebug("Unknown Domain " + eventType.domain_name);
                }
            }
        }
        CAP.trDebug("SecNotifyHandler::notifReceived }");
    }
}
