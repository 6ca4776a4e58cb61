/*
 * Publishes security change events to the notification service. Each notify method wraps one
 * created, changed or deleted group, operation name, operation object, access point, role, user or
 * session, or the user name of a login attempt, in a structured event and passes it to CAP.notify.
 * Every method first checks SecManager.isSendNotification through isSendNotif and builds nothing
 * when it is off. The events share one shape: domain "SECURITY", one type name per kind of change,
 * no variable-header or filterable properties, and a body Any. For creations and changes the body
 * holds the full IDL record; for deletions it holds only the identifier. Each send is a batch of
 * exactly one event.
 */
package com.lorralix.cap.Sec.corba;

import com.lorralix.cap.Sec.SecManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.AccessPointHelper;
import com.lorralix.cap.idl.SecurityManagement.GroupData;
import com.lorralix.cap.idl.SecurityManagement.GroupDataHelper;
import com.lorralix.cap.idl.SecurityManagement.Role;
import com.lorralix.cap.idl.SecurityManagement.RoleHelper;
import com.lorralix.cap.idl.SecurityManagement.Session;
import com.lorralix.cap.idl.SecurityManagement.SessionHelper;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.idl.SecurityManagement.UserDataHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.StringValueHelper;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;

public class SecNotifyMgr {


	/**
	 * The body carries the whole GroupData through its IDL helper; the trace line is written after
	 * sending, so it appears whether or not notify succeeded.
	 */
	public static boolean notifySecGroupAdded(GroupData groupData){
		// A false return covers both notifications being off and CAP.notify failing, so a caller
		// cannot tell the two apart from the result alone.
		if(!isSendNotif())
			return false;
		EventType eventtype = new EventType("SECURITY", "SecurityGroupAdded");
		FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
		// The empty Property array leaves the variable header empty, so receivers such as
		// SecNotifyHandler identify the change from the fixed header's event type alone.
		EventHeader header = new EventHeader(fixedHeader, new Property[0]);
		Any body = CAP.createAny();
		GroupDataHelper.insert(body,groupData);
		// The second empty Property array means no filterable fields are set; the payload exists
		// only in the body Any.
		StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
		boolean result = notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("notifySecGroupAdded,groupData:"+CAP.debug(groupData));
		return result;

	}

	/**
	 * Deletion sends only the numeric group ID rather than a GroupData, so receivers must extract
	 * a long long from the body instead of using GroupDataHelper.
	 */
	public static boolean notifySecGroupDelete (long groupID) {
		if(!isSendNotif())
			return false;
		EventType eventtype = new EventType("SECURITY", "SecurityGroupDeleted");
		FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
		EventHeader header = new EventHeader(fixedHeader, new Property[0]);
		Any body = CAP.createAny();
        // insert_longlong stores the full 64-bit Java long as an IDL long long, so an ID such as
        // 4294967296 arrives unchanged.
        body.insert_longlong(groupID);
		StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
		boolean result = notify(new StructuredEvent[]{processStateChange});
 		CAP.trDebug("notifySecGroupDelete,groupID:"+groupID);
		return result;
	}

	/**
	 * Same layout as notifySecGroupAdded; only the type SecurityGroupChanged lets receivers tell
	 * an update from a creation, since both carry the same GroupData body.
	 */
	public static boolean notifySecGroupUpdate(GroupData groupData) {
		if(!isSendNotif())
			return false;
		EventType eventtype = new EventType("SECURITY", "SecurityGroupChanged");
		FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
		EventHeader header = new EventHeader(fixedHeader, new Property[0]);
		Any body = CAP.createAny();
		GroupDataHelper.insert(body,groupData);
		StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
		boolean result = notify(new StructuredEvent[]{processStateChange});
 		CAP.trDebug("notifySecGroupUpdate,groupData:"+CAP.debug(groupData));
		return result;
	}

	/*
	 * Operation Name
	 */
	public static boolean notifySecOperationNameCreation(String operationName) {
		// Returns false without tracing when notifications are off; the opening and closing trace
		// lines appear only for events that are actually built.
		if(!isSendNotif())
			return false;
		CAP.trDebug("SecNotifyMgr::notifySecOperationNameCreation {");
		EventType eventtype = new EventType("SECURITY", "SecurityOperNameAdded");
		FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
		EventHeader header = new EventHeader(fixedHeader, new Property[0]);
		Any body = CAP.createAny();
        // The name travels as a CORBA boxed string through StringValueHelper; copying it with new
        // String throws NullPointerException for a null name, after the opening trace line and
        // before any event is sent.
        StringValueHelper.insert(body,new String(operationName));
		StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
		boolean result = notify(new StructuredEvent[]{processStateChange});
		CAP.trDebug("SecNotifyMgr::notifySecOperationNameCreation }");
		return result;
	}

	public static boolean notifySecOperationNameDeletion(String operationName) {
		if(!isSendNotif())
			return false;
		CAP.trDebug("SecNotifyMgr::notifySecOperationNameDeletion {");
		EventType eventtype = new EventType("SECURITY", "SecurityOperNameDeleted");
		FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
		EventHeader header = new EventHeader(fixedHeader, new Property[0]);
		Any body = CAP.createAny();
        // Receivers must extract this body with the same boxed-string helper, because it is not
        // inserted as a plain IDL string.
        StringValueHelper.insert(body,new String(operationName));
		StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
		boolean result = notify(new StructuredEvent[]{processStateChange});

		CAP.trDebug("SecNotifyMgr::notifySecOperationNameDeletion }");
		return result;
	}

	public static boolean notifySecOperationObjCreation(String operationObj) {
		if(!isSendNotif())
			return false;
		CAP.trDebug("SecNotifyMgr::notifySecOperationObjCreation {");
		// Operation objects use the same boxed-string body as operation names, so only the type
		// name, SecurityOperObjAdded rather than SecurityOperNameAdded, tells the two apart.
		EventType eventtype = new EventType("SECURITY", "SecurityOperObjAdded");
		FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
		EventHeader header = new EventHeader(fixedHeader, new Property[0]);
		Any body = CAP.createAny();
        StringValueHelper.insert(body,new String(operationObj));
		StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
		boolean result = notify(new StructuredEvent[]{processStateChange});
		CAP.trDebug("SecNotifyMgr::notifySecOperationObjCreation }");
		return result;
	}

	public static boolean notifySecOperationObjDeletion(String operationObj) {
		if(!isSendNotif())
			return false;

		CAP.trDebug("SecNotifyMgr::notifySecOperationObjDeletion {");
		// Deletion mirrors creation, with the same string body under the type
		// SecurityOperObjDeleted.
		EventType eventtype = new EventType("SECURITY", "SecurityOperObjDeleted");
		FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
		EventHeader header = new EventHeader(fixedHeader, new Property[0]);
		Any body = CAP.createAny();
        StringValueHelper.insert(body,new String(operationObj));
		StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
		boolean result = notify(new StructuredEvent[]{processStateChange});
		CAP.trDebug("SecNotifyMgr::notifySecOperationObjDeletion }");
		return result;
	}

	/*
	 *AccessPoint
	 */
	public static boolean notifySecAccessPointCreation(AccessPoint accessPoint) {
		if(!isSendNotif())
			return false;
		CAP.trDebug("SecNotifyMgr::notifySecAccessPointCreation {");
		// Creation carries the full AccessPoint record, while deletion below carries only the
		// name; the role, user and session methods follow the same pattern.
		EventType eventtype = new EventType("SECURITY", "SecurityApAdded");
        FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
        EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        Any body = CAP.createAny();
        AccessPointHelper.insert(body, accessPoint);
		StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
		boolean result = notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("SecNotifyMgr::notifySecAccessPointCreation }");
		return result;
	}

	public static boolean notifySecAccessPointDeletion(String accessPointName) {
		if(!isSendNotif())
			return false;
        CAP.trDebug("SecNotifyMgr::notifySecAccessPointDeletion {");
        EventType eventtype = new EventType("SECURITY", "SecurityApDeleted");
        FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
        EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        Any body = CAP.createAny();
        // Unlike the operation methods, the name is inserted directly without first being copied.
        StringValueHelper.insert(body, accessPointName);
        StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
        boolean result = notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("SecNotifyMgr::notifySecAccessPointDeletion }");
        return result;
	}

	/*
	 *Role
	 */
	public static boolean notifySecRoleCreation(Role role) {
		if(!isSendNotif())
			return false;
        CAP.trDebug("SecNotifyMgr::notifySecRoleCreation {");
        // Creation and modification of a role share the Role body and differ only in type name,
        // SecurityRoleAdded versus SecurityRoleChanged.
        EventType eventtype = new EventType("SECURITY", "SecurityRoleAdded");
        FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
        EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        Any body = CAP.createAny();
        RoleHelper.insert(body, role);
        StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
        boolean result = notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("SecNotifyMgr::notifySecRoleCreation }");
        return result;
	}

	public static boolean notifySecRoleModification(Role role) {
		if(!isSendNotif())
			return false;
		CAP.trDebug("SecNotifyMgr::notifySecRoleModification {");
		EventType eventtype = new EventType("SECURITY", "SecurityRoleChanged");
		FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
		EventHeader header = new EventHeader(fixedHeader, new Property[0]);
		Any body = CAP.createAny();
		RoleHelper.insert(body, role);
		StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
		boolean result = notify(new StructuredEvent[]{processStateChange});
		CAP.trDebug("SecNotifyMgr::notifySecRoleModification }");
		return result;
	}

	public static boolean notifySecRoleDeletion(String roleName) {
        if(!isSendNotif())
            return false;
       CAP.trDebug("SecNotifyMgr::notifySecRoleDeletion {");
       EventType eventtype = new EventType("SECURITY", "SecurityRoleDeleted");
       FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
       EventHeader header = new EventHeader(fixedHeader, new Property[0]);
       Any body = CAP.createAny();
       // Deletion identifies the role only by name, so receivers cannot recover the removed Role's
       // other fields from this event.
       StringValueHelper.insert(body, roleName);
       StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
       boolean result = notify(new StructuredEvent[]{processStateChange});
       CAP.trDebug("SecNotifyMgr::notifySecRoleDeletion }");
       return result;
	}

	/*
	 *User
	 */
	public static boolean notifySecUserDataCreation (UserData userData) {
		if(!isSendNotif())
			return false;
       CAP.trDebug("SecNotifyMgr::notifySecUserDataCreation {");
       // The whole UserData record is inserted, so every field it holds goes into the published
       // event body.
       EventType eventtype = new EventType("SECURITY", "SecurityUserAdded");
       FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
       EventHeader header = new EventHeader(fixedHeader, new Property[0]);
       Any body = CAP.createAny();
       UserDataHelper.insert(body, userData);
       StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
       boolean result = notify(new StructuredEvent[]{processStateChange});
       CAP.trDebug("SecNotifyMgr::notifySecUserDataCreation }");
       return result;
	}

	public static boolean notifySecUserDataModification(UserData userData) {
		if(!isSendNotif())
			return false;
        CAP.trDebug("SecNotifyMgr::notifySecUserDataModification {");
        // Uses the same UserData body as creation under the type SecurityUserChanged, so receivers
        // replace their copy instead of adding one.
        EventType eventtype = new EventType("SECURITY", "SecurityUserChanged");
        FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
        EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        Any body = CAP.createAny();
        UserDataHelper.insert(body, userData);
        StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
        boolean result = notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("SecNotifyMgr::notifySecUserDataModification }");
        return result;
	}

	public static boolean notifySecUserDataDeletion(String userName) {
        if(!isSendNotif())
            return false;
        CAP.trDebug("SecNotifyMgr::notifySecUserDataDeletion {");
        EventType eventtype = new EventType("SECURITY", "SecurityUserDeleted");
        FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
        EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        Any body = CAP.createAny();
        // The user is identified by name only, as a boxed string, just like role and access point
        // deletions.
        StringValueHelper.insert(body, userName);
        StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
        boolean result = notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("SecNotifyMgr::notifySecUserDataDeletion }");
        return result;
	}

	/*
	 * Session
	 */
	public static boolean notifySecSessionCreation(Session session) {
		if(!isSendNotif())
			return false;
        CAP.trDebug("SecNotifyMgr::notifySecSessionCreation {");
        // The full Session record goes into the body through SessionHelper, as with the other
        // creation events.
        EventType eventtype = new EventType("SECURITY", "SecuritySessionAdded");
        FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
        EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        Any body = CAP.createAny();
        SessionHelper.insert(body, session);
        StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
        boolean result = notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("SecNotifyMgr::notifySecSessionCreation }");
        return result;
	}

	public static boolean notifySecSessionModification(Session session) {
		if(!isSendNotif())
			return false;
        CAP.trDebug("SecNotifyMgr::notifySecSessionModification {");
        // Modification sends the complete updated Session rather than only the changed fields.
        EventType eventtype = new EventType("SECURITY", "SecuritySessionChanged");
        FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
        EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        Any body = CAP.createAny();
        SessionHelper.insert(body, session);
        StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
        boolean result = notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("SecNotifyMgr::notifySecSessionModification }");
        return result;
	}

	public static boolean notifySecSessionDeletion(String sessionName) {
		if(!isSendNotif())
			return false;
        CAP.trDebug("SecNotifyMgr::notifySecSessionDeletion {");
        EventType eventtype = new EventType("SECURITY", "SecuritySessionDeleted");
        FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
        EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        Any body = CAP.createAny();
        // The session is identified by the given name only, as a boxed string.
        StringValueHelper.insert(body, sessionName);
        StructuredEvent processStateChange = new StructuredEvent(header, new Property[0], body);
        boolean result = notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("SecNotifyMgr::notifySecSessionDeletion }");
        return result;
	}

    /**
     * Unlike the other methods this one returns nothing, so the notify result is discarded and
     * callers cannot learn whether the event was sent; it still sends nothing when notifications
     * are off.
     */
    public static void notifyUserLoginAttempts(String userName) {
        if(!isSendNotif())
            return ;
        CAP.trDebug("SecNotifyMgr::notifyUserLoginAttempts {");
	    // SecurityUserAttempts has no branch in SecNotifyHandler, so a handler that receives it
	    // logs an unknown type error.
	    EventType eventtype =
			                new EventType("SECURITY",
					                          "SecurityUserAttempts");
        FixedEventHeader fixedHeader = new FixedEventHeader(eventtype, "");
        EventHeader header = new EventHeader(fixedHeader, new Property[0]);
        Any body = CAP.createAny();
        // This is the same StringValueHelper imported above, written with its full name; the body
        // is again a boxed string holding the user name.
        org.omg.CORBA.StringValueHelper.insert(body, userName);
        StructuredEvent processStateChange =
		        new StructuredEvent(header, new Property[0], body);
        notify(new StructuredEvent[]{processStateChange});
        CAP.trDebug("SecNotifyMgr::notifyUserLoginAttempts }");
    }

	/**
	 * Reads the static flag on every call, so a change to SecManager.isSendNotification applies to
	 * the next notification without any reinitialization here.
	 */
	private static boolean isSendNotif(){
		return SecManager.isSendNotification;
	}


	/**
	 * Forwards the batch unchanged and without the isSendNotif check; the methods above always
	 * pass a one-element array, but a caller can send several events in one call.
	 */
	public static boolean notify(StructuredEvent[] eventList) {
        return CAP.notify(eventList);
    }
}
