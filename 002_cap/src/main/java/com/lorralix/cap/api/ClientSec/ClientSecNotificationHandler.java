/*
 * Subscribes one shared listener to four SECURITY event types through CAP and passes each received
 * event to the matching static handler of ClientSecManager. The event payload is unpacked from the
 * body with the IDL helper for that type. init() creates the listener and subscribes it at most
 * once, and only while ClientSecManager.isSendNotification is true.
 */
package com.lorralix.cap.api.ClientSec;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.corba.notificationservice.NotifListener;
import com.lorralix.cap.idl.SecurityManagement.RoleHelper;
import com.lorralix.cap.idl.SecurityManagement.UserDataHelper;

import org.omg.CORBA.StringValueHelper;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.StructuredEvent;

/**
 * Receives the SECURITY notifications of the security server and hands them to the handlers of
 * ClientSecManager.
 */
public class ClientSecNotificationHandler implements NotifListener {
	/**
	 * Non-null once init() has subscribed, which keeps later init() calls from subscribing the
	 * same types again.
	 */
	private static ClientSecNotificationHandler handler = null;

	private ClientSecNotificationHandler() {
	}

	/**
	 * Subscribes once, when ClientSecManager.isSendNotification is set.
	 */
	static void init() {
		// Both conditions are checked on every call, so a call made while the flag is false does
		// nothing, and a later call made after the flag is set still subscribes.
		if (handler == null && ClientSecManager.isSendNotification) {
			handler = new ClientSecNotificationHandler();
			CAP.subscribeNotify("SECURITY", "ServerStartUp", handler);
			CAP.subscribeNotify("SECURITY", "SecurityUserChanged", handler);
			CAP.subscribeNotify("SECURITY", "SecurityRoleChanged", handler);
			CAP.subscribeNotify("SECURITY", "SecuritySessionDeleted", handler);
		}
	}

	public void notifReceived(StructuredEvent[] events) {
		for (int i = 0; i < events.length; i++) {
			// Each event's type comes from its fixed header, and events of any other domain are
			// skipped.
			EventType type = events[i].header.fixed_header.event_type;
			if (!"SECURITY".equals(type.domain_name)) {
				continue;
			}
			CAP.trDebug("ClientSecNotificationHandler: " + type.type_name);
			// ServerStartUp carries nothing that is read here. The other three types unpack
			// remainder_of_body as UserData, Role or a string value. A SECURITY type name outside
			// these four is traced and otherwise ignored.
			if (type.type_name.equals("ServerStartUp")) {
				ClientSecManager.handleSecServerRestarted();
			} else if (type.type_name.equals("SecurityUserChanged")) {
				ClientSecManager.handleSecUserChanged(UserDataHelper.extract(events[i].remainder_of_body));
			} else if (type.type_name.equals("SecurityRoleChanged")) {
				ClientSecManager.handleSecRoleChanged(RoleHelper.extract(events[i].remainder_of_body));
			} else if (type.type_name.equals("SecuritySessionDeleted")) {
				ClientSecManager.handleSessionDeleted(StringValueHelper.extract(events[i].remainder_of_body));
			}
		}
	}
}
