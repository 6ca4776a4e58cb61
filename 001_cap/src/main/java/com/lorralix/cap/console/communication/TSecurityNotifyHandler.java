/*
 * Keeps the console's in-memory security data in step with CORBA notification events from the
 * SECURITY domain. subscribeNotify registers this handler for fifteen event type names, and
 * notifReceived walks each delivered StructuredEvent, matches its domain and type name, and passes
 * it to a per-type method. Each of those methods marks the security management data as changed,
 * extracts either a full IDL value or just a name string from the event's remainder_of_body,
 * checks the local store by name, updates the store and then tells observers through a NotifyData
 * that carries the data kind, the action and a one-element list. Every read and write goes through
 * the shared store reached via LorraLixMain's singleton data root.
 */
package com.lorralix.cap.console.communication;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TAccessPoint;
import com.lorralix.cap.console.business.TRole;
import com.lorralix.cap.console.business.TSession;
import com.lorralix.cap.console.business.TUserData;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.AccessPointHelper;
import com.lorralix.cap.idl.SecurityManagement.Role;
import com.lorralix.cap.idl.SecurityManagement.RoleHelper;
import com.lorralix.cap.idl.SecurityManagement.Session;
import com.lorralix.cap.idl.SecurityManagement.SessionHelper;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.idl.SecurityManagement.UserDataHelper;

import java.util.ArrayList;

import org.omg.CORBA.StringValueHelper;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.StructuredEvent;

/**
 * Handler registered with CAP for security events, and a dispatcher that turns each event into a
 * store update plus an observer notification; it holds no fields of its own.
 */
public class TSecurityNotifyHandler extends TNotifyHandler {
    /*@see TNotifyHandler#subscribeNotify*/
    @Override
    public void subscribeNotify() {
        // Each call pairs the SECURITY domain with one type name, and all fifteen names reappear
        // in notifReceived; because dispatch compares them with equals, a name changed in one
        // place but not the other makes that event fall through to the "Unknown Type" error
        // branch.
        CAP.subscribeNotify("SECURITY", "SecurityApAdded", this);
        CAP.subscribeNotify("SECURITY", "SecurityApDeleted", this);
        CAP.subscribeNotify("SECURITY", "SecurityOperNameAdded", this);
        CAP.subscribeNotify("SECURITY", "SecurityOperNameDeleted", this);
        CAP.subscribeNotify("SECURITY", "SecurityOperObjAdded", this);
        CAP.subscribeNotify("SECURITY", "SecurityOperObjDeleted", this);
        CAP.subscribeNotify("SECURITY", "SecurityRoleAdded", this);
        CAP.subscribeNotify("SECURITY", "SecurityRoleChanged", this);
        CAP.subscribeNotify("SECURITY", "SecurityRoleDeleted", this);
        CAP.subscribeNotify("SECURITY", "SecurityUserAdded", this);
        CAP.subscribeNotify("SECURITY", "SecurityUserChanged", this);
        CAP.subscribeNotify("SECURITY", "SecurityUserDeleted", this);
        CAP.subscribeNotify("SECURITY", "SecuritySessionAdded", this);
        CAP.subscribeNotify("SECURITY", "SecuritySessionChanged", this);
        CAP.subscribeNotify("SECURITY", "SecuritySessionDeleted", this);
    }

    /** Dispatches received security events to their handlers. */
    public void notifReceived(StructuredEvent[] structuredEventArray) {
        CAP.trDebug("TNotifyHandler::notifReceived {");
        // An empty batch is only logged as an error and nothing is dispatched; a null array would
        // throw NullPointerException at the length check.
        if (structuredEventArray.length == 0) {
            CAP.trError("ERROR:: structuredEventArray equals zero!");
        } else {
            // Events are handled strictly in array order, so if one batch holds an add and then a
            // delete for the same name, the entry is added and then removed, and observers see
            // both changes.
            for (int iterEvent = 0; iterEvent < structuredEventArray.length; iterEvent++) {
                StructuredEvent event = structuredEventArray[iterEvent];
                EventHeader header = event.header;
                FixedEventHeader fixedHeader = header.fixed_header;
                EventType eventType = fixedHeader.event_type;

                // Events from any other domain are only traced at debug level and are otherwise
                // dropped.
                if (eventType.domain_name.equals("SECURITY")) {
                    CAP.trDebug("EventType Domain SecurityDomain!");
                    if (eventType.type_name.equals("SecurityApAdded")) {
                        CAP.trDebug("EventType Type access point creation!");

                        // 处理接入点添加的通知报文
                        notifyAccesspointAdd(event);

                    } else if (eventType.type_name.equals("SecurityApDeleted")) {
                        notifyAccesspointDelete(event);
                        CAP.trDebug("EventType Type access point Deletion!");
                    } else if (eventType.type_name.equals("SecurityOperNameAdded")) {
                        // The operation name and operation object events are subscribed to, but
                        // they only produce a trace line; no local data changes and no observer is
                        // told.
                        CAP.trDebug("EventType Type operation name add!");
                    } else if (eventType.type_name.equals("SecurityOperNameDeleted")) {
                        CAP.trDebug("EventType Type operation name delete!");
                    } else if (eventType.type_name.equals("SecurityOperObjAdded")) {
                        CAP.trDebug("EventType Type operation object add!");
                    } else if (eventType.type_name.equals("SecurityOperObjDeleted")) {
                        CAP.trDebug("EventType Type operation object add!");
                    } else if (eventType.type_name.equals("SecurityRoleAdded")) {
                        notifyRoleAdd(event);
                        CAP.trDebug("EventType Type role add!");
                    } else if (eventType.type_name.equals("SecurityRoleChanged")) {
                        notifyRoleModify(event);
                        CAP.trDebug("EventType Type role Modification!");
                    } else if (eventType.type_name.equals("SecurityRoleDeleted")) {
                        notifyRoleDelete(event);
                        CAP.trDebug("EventType Type role Deletion!");
                    } else if (eventType.type_name.equals("SecurityUserAdded")) {
                        notifyUserAdd(event);
                        CAP.trDebug("EventType Type user Deletion!");
                    } else if (eventType.type_name.equals("SecurityUserChanged")) {
                        notifyUserModify(event);
                        CAP.trDebug("EventType Type user Modification!");
                    } else if (eventType.type_name.equals("SecurityUserDeleted")) {
                        notifyUserDelete(event);
                        CAP.trDebug("EventType Type user Deletion!");
                    } else if (eventType.type_name.equals("SecuritySessionAdded")) {
                        notifySessionAdd(event);
                        CAP.trDebug("EventType Type user Deletion!");
                    } else if (eventType.type_name.equals("SecuritySessionChanged")) {
                        notifySessionModify(event);
                        CAP.trDebug("EventType Type user Modification!");
                    } else if (eventType.type_name.equals("SecuritySessionDeleted")) {
                        notifySessionDelete(event);
                        CAP.trDebug("EventType Type user Deletion!");
                    } else {
                        // A SECURITY event whose type name matches none of the branches is logged
                        // as an error and skipped, and the loop carries on with the next event.
                        CAP.trError("Unknown Type " + eventType.type_name);
                    }
                } else {
                    CAP.trDebug("Unknown Domain " + eventType.domain_name);
                }
            }
        }
        CAP.trDebug("TNotifyHandler::notifReceived }");
    }

    
    /** deal with event when accesspoint is added */
    protected void notifyAccesspointAdd(StructuredEvent event) {
        // markChanged runs before the duplicate check, so the changed flag is set even when the
        // method later returns early without adding anything or notifying anyone.
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();

        // The Any in remainder_of_body must hold a full AccessPoint value; the access point name
        // in it serves as the lookup key.
        AccessPoint apData = AccessPointHelper.extract(event.remainder_of_body);

        TAccessPoint apConf = LorraLixMain
                .getSingleton().getDataRoot().getSecurityManagement()
                .getAccesspointData(apData.accessPointName);
        // An add for a name that is already stored leaves the existing entry untouched and sends
        // no observer notification.
        if (apConf != null) {
            return;
        }

        apConf = new TAccessPoint(apData);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().addAccesspoint(apConf);

        // Observers always get a list holding exactly this one entry, paired with the data-kind
        // and action constants below.
        ArrayList vc = new ArrayList();
        vc.add(apConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().notifyObservers(
                new NotifyData(NotifyData.ACCESSPOINT_TYPE_CHANGE, // data type
                                                                   // modified
                        NotifyData.ADD_ACTION, // option
                        vc // data
                ));
    }

    
    /* deal with event when accesspoint is deleted */
    protected void notifyAccesspointDelete(StructuredEvent event) {
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();
        // Delete events carry only the access point name as a string value, not the full
        // structure, so the stored entry must be looked up to get anything more.
        String apData = StringValueHelper.extract(event.remainder_of_body);
        TAccessPoint apConf = LorraLixMain.getSingleton()
                .getDataRoot().getSecurityManagement().getAccesspointData(apData);
        // A delete for an unknown name is ignored after the changed mark; nothing is removed and
        // nothing is announced.
        if (apConf == null) {
            return;
        }

        // The removal uses the name read back from the stored entry, and the object removed here
        // is the one handed to observers, so they receive its last known state.
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().deleteAccesspointData(apConf.getAccessPointName());

        ArrayList vc = new ArrayList();
        vc.add(apConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().notifyObservers(
                new NotifyData(NotifyData.ACCESSPOINT_TYPE_CHANGE, // data type
                                                                   // modified
                        NotifyData.DELETE_ACTION, // option
                        vc // data
                ));
    }

    
    /* deal with event when a user is added */
    protected void notifyUserAdd(StructuredEvent event) {
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();

        // The user's name from the event decides whether the user already exists; if it does, the
        // add is ignored, just as for access points.
        UserData userdata = UserDataHelper.extract(event.remainder_of_body);
        TUserData userConf = LorraLixMain.getSingleton().getDataRoot().getSecurityManagement()
                .getUserData(userdata.userName);
        if (userConf != null) {
            return;
        }

        userConf = new TUserData(userdata);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().addUserData(userConf);

        ArrayList vc = new ArrayList();
        vc.add(userConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement()
                .notifyObservers(new NotifyData(NotifyData.USER_TYPE_CHANGE, // data type
                                                                             // modified
                        NotifyData.ADD_ACTION, // option
                        vc // data
                ));
    }

    
    /* deal with event when a user is deleted */
    protected void notifyUserDelete(StructuredEvent event) {
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();

        // As with access points, a user delete carries only the user name as a string value.
        String userdata = StringValueHelper.extract(event.remainder_of_body);
        TUserData userConf = LorraLixMain.getSingleton().getDataRoot().getSecurityManagement()
                .getUserData(userdata);
        if (userConf == null) {
            return;
        }

        // The stored entry is removed first and then reported, so observers that read the store
        // during notification no longer find this user.
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().deleteUserData(userConf.getUserName());
        ArrayList vc = new ArrayList();
        vc.add(userConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().notifyObservers(
                new NotifyData(NotifyData.USER_TYPE_CHANGE, // data type modified
                        NotifyData.DELETE_ACTION, // option
                        vc // data
                ));
    }

    
    /* deal with event when a user is changed */
    protected void notifyUserModify(StructuredEvent event) {
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();

        // A modify for a user that is not stored is dropped; it does not create the user.
        UserData userdata = UserDataHelper.extract(event.remainder_of_body);
        TUserData userConf = LorraLixMain.getSingleton().getDataRoot().getSecurityManagement()
                .getUserData(userdata.userName);
        if (userConf == null) {
            return;
        }

        // The stored object is used only to confirm that the user exists; the replacement is built
        // entirely from the event data, so local fields that the event lacks are not carried over.
        userConf = new TUserData(userdata);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().modifyUserData(userConf);

        ArrayList vc = new ArrayList();
        vc.add(userConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement()
                .notifyObservers(new NotifyData(NotifyData.USER_TYPE_CHANGE, // data
                                                                             // type
                                                                             // modified
                        NotifyData.MODIFY_ACTION, // option
                        vc // data
                ));
    }

    
    
    /** deal with event when a session is added */
    protected void notifySessionAdd(StructuredEvent event) {
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();

        Session sessiondata = SessionHelper.extract(event.remainder_of_body);

        // Unlike the other add handlers, this one makes no existence check, so a repeated add
        // event for the same session is passed to addSessionData again; how duplicates end up
        // depends on addSessionData.
        TSession sessionConf = new TSession(sessiondata);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().addSessionData(sessionConf);

        ArrayList vc = new ArrayList();
        vc.add(sessionConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement()
                .notifyObservers(new NotifyData(NotifyData.SESSION_TYPE_CHANGE, // data
                                                                                // type
                                                                                // modified
                        NotifyData.ADD_ACTION, // option
                        vc // data
                ));
    }

    
    /** deal with event when a session is deleted */
    protected void notifySessionDelete(StructuredEvent event) {
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();

        // Sessions are looked up and deleted by the session name carried as a string value in the
        // event.
        String sessiondata = StringValueHelper.extract(event.remainder_of_body);
        TSession sessionConf = LorraLixMain.getSingleton()
                .getDataRoot().getSecurityManagement().getSessionData(sessiondata);
        if (sessionConf == null) {
            return;
        }

        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().deleteSessionData(sessionConf.getSessionName());

        ArrayList vc = new ArrayList();
        vc.add(sessionConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().notifyObservers(
                new NotifyData(NotifyData.SESSION_TYPE_CHANGE, // data type
                        NotifyData.DELETE_ACTION, // option
                        vc // data
                ));
    }

    
    /** session change events are ignored */
    protected void notifySessionModify(StructuredEvent event) {
    }

    
    
    /** deal with event when a role is added */
    protected void notifyRoleAdd(StructuredEvent event) {
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();

        // Roles are keyed by roleName; a role that is already stored turns the add into a no-op
        // after the changed mark.
        Role roledata = RoleHelper.extract(event.remainder_of_body);

        TRole roleConf = LorraLixMain.getSingleton()
                .getDataRoot().getSecurityManagement().getRoleData(
                        roledata.roleName);
        if (roleConf != null) {
            return;
        }

        roleConf = new TRole(roledata);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().addRole(roleConf);

        ArrayList vc = new ArrayList();
        vc.add(roleConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().notifyObservers(
                new NotifyData(NotifyData.ROLE_TYPE_CHANGE, // data type modified
                        NotifyData.ADD_ACTION, // option
                        vc // data
                ));
    }

    
    /** deal with event when a role is deleted */
    protected void notifyRoleDelete(StructuredEvent event) {
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();

        // The string value here is the role name, which is matched against the stored roles.
        String roledata = StringValueHelper.extract(event.remainder_of_body); // roleName

        TRole roleConf = LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().getRoleData(roledata);
        if (roleConf == null) {
            return;
        }

        // Deletion is keyed by the stored role's own name, and the removed TRole is the object
        // that observers receive.
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().deleteRoleData(roleConf.getRoleName());

        ArrayList vc = new ArrayList();
        vc.add(roleConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().notifyObservers(
                new NotifyData(NotifyData.ROLE_TYPE_CHANGE, // data type modified
                        NotifyData.DELETE_ACTION, // option
                        vc // data
                ));
    }

    
    
    /** deal with event when a role is changed */
    protected void notifyRoleModify(StructuredEvent event) {
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().markChanged();
        // A role change event carries the full Role value, but it is applied only if a role with
        // that name is already stored.
        Role roledata = RoleHelper.extract(event.remainder_of_body);
        TRole roleConf_ = LorraLixMain.getSingleton()
                .getDataRoot().getSecurityManagement().getRoleData(
                        roledata.roleName);
        if (roleConf_ == null) {
            return;
        }
        // The new TRole is built from the event so that fields such as its access points take the
        // incoming values; the trace line below prints those access points.
        TRole roleConf = new TRole(roledata);
        CAP.trDebug("receive ROLE_TYPE_CHANGE," + roleConf.printAP());

        // The user list is taken from the role already held locally rather than from the event, so
        // users attached to the role in the console survive the update, and any users set from the
        // event data are overwritten.
        roleConf.setUsers(roleConf_.getUsers());
        // The replacement role, now holding the old user list, is written to the store before
        // observers are told, so listeners that read the store see the updated role.
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().modifyRoleData(roleConf);
        ArrayList vc = new ArrayList();
        vc.add(roleConf);
        LorraLixMain.getSingleton().getDataRoot().getSecurityManagement().notifyObservers(
                new NotifyData(NotifyData.ROLE_TYPE_CHANGE, // data type modified
                        NotifyData.MODIFY_ACTION, // option
                        vc // data
                ));
    }

}
