package com.lorralix.cap.Sec.mgr;

import com.lorralix.cap.Sec.corba.SecNotifyMgr;
import com.lorralix.cap.Sec.db.SecRoleDbManager;
import com.lorralix.cap.Sec.util.SecAccessPoint;
import com.lorralix.cap.Sec.util.SecRole;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.Role;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This class is to manage the SecRole objects.
 * It provides the facility to create, delete, update and get
 * SecRole objects.
 *
 */

public class RoleManager {
  private static Hashtable roleTable_ = null;

  static {
    // A load factor of 500 with capacity 500 means the table rehashes only once it holds more than
    // 500 * 500 = 250,000 entries. Until then every role shares the initial 500 buckets.
    roleTable_ = new Hashtable(500, (float)500.0);
  }

  /**
   * This function is to initializate the role manager. It loads the roles and
   * access points from the DB into the role memory table.
   *
   * @return - Status code. "0" means no error.
   *           "-3999" mean getting role info or access point info from DB error
   */
  public static int initRoleMgr() {
    CAP.trDebug("RoleManager::initRoleMgr {");

    // Every method that reads or changes the table locks on roleTable_ itself. Loading and filling
    // the table therefore happen as one step for other threads.
    synchronized (roleTable_) {
      SecRole secRoleList[] = SecRoleDbManager.getSecRoleList(null);
      SecAccessPoint secApList[] = AccessPointManager.getAccessPointList(null);

      // A null from either DB call means the load failed. The method returns before touching the
      // table, so the table is left as it was.
      if (secRoleList == null || secApList == null) {
        return -3999;
      }

      // Beginning iteration the Role list.
      for (int iterRole = 0; iterRole < secRoleList.length; iterRole++) {
        Vector roleApVect = new Vector();
        // Roles come from the DB with secApVect holding access point ids as Long values. The loop
        // below swaps them for the matching SecAccessPoint objects.
        Vector roleApIdVect = secRoleList[iterRole].secApVect;  // for the contains fun.

        for (int iterAp = 0; iterAp < secApList.length; iterAp++) {
          // Vector.contains uses Long.equals, so the ids in roleApIdVect must be boxed as Long. An
          // id with no matching access point in secApList is dropped from the role.
          if (roleApIdVect.contains(new Long(secApList[iterAp].accessPointId))) {
            // We should add the access point object to the role object
            roleApVect.add(secApList[iterAp]);
          }
        } // end of the for iterAp

        // Update the Access Point ID vector to Access Point object vector
        secRoleList[iterRole].secApVect = roleApVect;

        // Roles are keyed by name, so a later role with the same name replaces an earlier one.
        roleTable_.put(secRoleList[iterRole].roleName, secRoleList[iterRole]);
        CAP.trDebug("Role: " + secRoleList[iterRole].toString());
      } // end of the for iterRole
    }

    CAP.trDebug("RoleManager::initRoleMgr }");

    return 0;
  } // end of the initRoleMgr

  /**
   * This function is to check the existency of the access point in the
   * roleTable_. It will iterate all roles to match the access point with
   * object in the each role object.
   *
   * @param secAp - The SecAccessPoint Object. It should not be null.
   * @return boolean - true - the access point is used in a role definition.
   *           false - the access point is not used by any role.
   */
  public static boolean checkApExistency(SecAccessPoint secAp) {
    CAP.trDebug("RoleManager::checkApExistency {");

    synchronized (roleTable_) {
      SecRole secRole = null;

      for (Iterator iter = roleTable_.keySet().iterator(); iter.hasNext();) {
        secRole = (SecRole)roleTable_.get(iter.next());

        // The match relies on SecAccessPoint.equals against the objects that were put in each
        // role's vector.
        if (secRole.secApVect.contains(secAp)) {
          return true;
        }
      }
    }

    CAP.trDebug("RoleManager::checkApExistency }");

    return false;
  }

  /**
   * Reloads the role information from the database again. Because the Access
   * Point list may be updated, the role manager should be refreshed to update
   * the access point object list used in each role object.
   *
   * @return int - It return int. Currently only "0" and "-3999" are possible return values.
   * <br>
   * "0" means refreshed successfully.
   * <br>
   * "-3999" means cann't get the role db info or cann't get access point info from db.
   */

  public static int refresh() {
    CAP.trDebug("RoleManager::refresh {");

    synchronized (roleTable_) {
      SecRole secRoleList[] = SecRoleDbManager.getSecRoleList(null);
      SecAccessPoint secApList[] = AccessPointManager.getAccessPointList(null);

      if (secRoleList == null || secApList == null) {
        return -3999;
      }

      // The table is cleared only after both DB lists loaded. A failed refresh therefore keeps the
      // previous roles in memory.
      roleTable_.clear();

      // Beginning iteration the Role list.
      for (int iterRole = 0; iterRole < secRoleList.length; iterRole++) {
        Vector roleApVect = new Vector();
        Vector roleApIdVect = secRoleList[iterRole].secApVect;  // for the contains fun.

        for (int iterAp = 0; iterAp < secApList.length; iterAp++) {
          if (roleApIdVect.contains(new Long(secApList[iterAp].accessPointId))) {
            // We should add the access point object to the role object
            roleApVect.add(secApList[iterAp]);
          }
        } // end of the for iterAp

        // Update the Access Point ID vector to Access Point object vector
        secRoleList[iterRole].secApVect = roleApVect;

        roleTable_.put(secRoleList[iterRole].roleName, secRoleList[iterRole]);
        CAP.trDebug("Role: " + secRoleList[iterRole].toString());
      } // end of the for iterRole
    }
    CAP.trDebug("RoleManager::refresh }");

    return 0;
  }

  /**
   * It gets an array of SecRole objects from the role list memory table.
   * <br>
   * If the parameter name is null, it will return all the SecRole objects.
   * If the parameter name is notnull, it will return a SecRole object with
   * the same name.
   *
   * @param roleName - The role name.<br>
   * If roleName is null, it returns an array of all the SecRole objects.
   * If roleName is notnull, it returns an array of the SecRole object with
   * same roleName.
   * @return SecRole[] - The SecRole objects array, or null if the role doesn't exist.
   */
  public static SecRole[] getRoleList(String roleName) {
    CAP.trDebug("RoleManager::getRoleList {");

    SecRole result[] = null;

    synchronized (roleTable_) {
      if (roleName == null) {
        int numOfRole = roleTable_.size();
        result = new SecRole[numOfRole];
        // The order follows Hashtable iteration, not role name. An empty table gives a zero-length
        // array, not null.
        result = (SecRole[])((SecRole[])roleTable_.values().toArray(result));

        CAP.trDebug("Return role number " + numOfRole);
      } else {
        // Null is returned only when a name is given and not found.
        if (roleTable_.containsKey(roleName)) {
          result = new SecRole[1];
          result[0] = (SecRole)roleTable_.get(roleName);

          CAP.trDebug("Return single access point.");
        } else {
          CAP.trError("ERROR:: RoleManager::getRoleList return zero objects!");
        }
      }
    }

    if (result != null) {
      for (int iter = 0; iter < result.length; iter++) {
        CAP.trDebug(result[iter].toString());
      }
    }

    CAP.trDebug("RoleManager::getRoleList }");
    return result;
  }

  /**
   * To valid the IDL struct Role parameter. It ensure the that
   * roleName and roleDescription are valid or not null.
   * 
   * @param role - the IDL Role object
   * @return - Status Code. If this parameter list is valid, return "0";
   *           Otherwise return "-2043";
   *           
   */
  public static int checkRolePara(Role role) {
    CAP.trDebug("RoleManager::checkRolePara {");
    
    int result = 0;

    if (role == null) {
      result = -2043;
    } else {
      // The name must be 1 to 100 characters. The description may be empty but not over 200. Every
      // failed check gives the same -2043, and no check stops the others.
      if (role.roleName == null || role.roleName.length() == 0 || 
          role.roleName.length() > 100) {
        result = -2043;
      }
      if (role.roleDescription == null || role.roleDescription.length() > 200) {
        result = -2043;
      }
    }

    CAP.trDebug("RoleManager::checkRolePara }");

    return result;
  } // end of the checkRolePara.
  
  /**
   * It create a set of new SecRole objects in memory cache, 
   * and access point role relations in memory cache and database. 
   * This function will ensure that
   * every two SecRole object can not has the same role name. If
   * a role with the same name already exists, the error code is
   * set and the next role is processed.
   * <b>A nonzero error code may leave the database inconsistent</b>.
   * There is no roll back operation.
   * 
   * 
   * @param roleList - the Role objects array
   * @return int - the last status code.
   *                if >= 0, no error; 
   *                if < 0, it is the error code.
   *                
   */
  public static int createRole(Role[] roleList) { 
    CAP.trDebug("RoleManager::createRole {");

    int result = 0;

    // roleList and each role's accessPointList must be non-null, because this logging loop already
    // dereferences them.
    for (int iter = 0; iter < roleList.length; iter++) {
      CAP.trDebug("Role: " + roleList[iter].roleName + " / " + roleList[iter].roleDescription);
      
      for (int iterAp = 0; iterAp < roleList[iter].accessPointList.length; iterAp++) {
        CAP.trDebug(roleList[iter].accessPointList[iterAp].accessPointName + " / " +
                    roleList[iter].accessPointList[iterAp].operationName      + " / " +
                    roleList[iter].accessPointList[iterAp].operationObject    + " / " +
                    roleList[iter].accessPointList[iterAp].accessPointDescription);
      }
    }
    
    String secRoleName = null;
    // lock the role table. So only one role creation is permitted each time.
    for (int iter = 0; iter < roleList.length; iter++) {
      CAP.trDebug("createRole obj " + roleList[iter].roleName);
      result = 0;

      secRoleName = roleList[iter].roleName;
      // The lock is taken per role, so other threads may change the table between two roles of the
      // same call.
      synchronized (roleTable_) {
        SecRole secRole = null;
        if (!roleTable_.containsKey(secRoleName)) {
          long tempId = -1;
          secRole = new SecRole(tempId, secRoleName, new Vector(), roleList[iter].roleDescription);
          // Now we create the access point object vector in the Role obj.
          for (int iterAp = 0; iterAp < roleList[iter].accessPointList.length; iterAp++) {
            String secApName = roleList[iter].accessPointList[iterAp].accessPointName;
            CAP.trDebug("Check access point " + secApName);

            SecAccessPoint secAp[] = AccessPointManager.getAccessPointList(secApName);
            // A null lookup means the access point is unknown. This gives -3006 and stops
            // scanning, so this role is not written. An empty array adds nothing and is not an
            // error. Only the first match is used.
            if (secAp == null) {
              CAP.trError("ERROR: RoleManager::createRole access point " + secApName + " don't exist!");
              result = -3006;
              break;
            } else if (secAp.length > 0){
              secRole.secApVect.add(secAp[0]);
            }
          } // end of create SecRole obj

          // only when all access points obj exists, we should create the SecRole obj.
          if (result == 0) {
            CAP.trDebug("RoleManager::createRole check parameters successful!");
            
            // call DB manager
            result = (int)SecRoleDbManager.addRoleObj(secRole);
          } else {
            CAP.trError("ERROR:: RoleManager::createRole failed check parameters.");
          }

          if (result >= 0) {
            CAP.trDebug("RoleManager::createRole create Role Info object successful!");
            CAP.trDebug("Put the role ID to role object. ");

            // The id returned by addRoleObj replaces the -1 placeholder, and the relations below
            // are written with it.
            secRole.roleId = result;
            // Add the relations to DB now
            for (Iterator iterAp = secRole.secApVect.iterator(); result >= 0 && iterAp.hasNext();) {
              SecAccessPoint secApToAdd = (SecAccessPoint)iterAp.next();
              // The first failed relation stops the loop. With no access points result keeps this
              // role's id.
              result = (int)SecRoleDbManager.addRoleAccessPointRelation(secRole.roleId,
                                                                        secApToAdd.accessPointId);
            }
          }

          // Update the memory table only when the DB operations succeeded.
          if (result >= 0) {
            CAP.trDebug("RoleManager::createRole add role access point successful!");

            // If a DB step failed, the role row or some relations may already exist in the DB
            // while the role is absent from memory.
            roleTable_.put(secRoleName, secRole);
          } else {
            // may be inconsistency.
            CAP.trError("ERROR:: RoleManager::createRole create DB role obj failed!");
          }
          
          if (result >= 0) {
            // call SecNotifyMgr to send CORBA Event
            SecNotifyMgr.notifySecRoleCreation(roleList[iter]);
          }
        } else {
          CAP.trError("ERROR: RoleManager::createRole failed - already exist!");
          // A duplicate name gives -3011, and the loop goes on with the next role.
          result = -3011;
        }
      } // end of the synchronized location.
    } // end of the createRole service

    CAP.trDebug("RoleManager::createRole }");

    // This is the status of the last role processed, so a later role can overwrite an earlier
    // error code.
    return result;
  }
  
  /**
   * It deletes the roles from the database and from the role memory table. 
   * This method is very similar to the createRole method.
   * If it is found that a role is still used by a user or cannot be
   * deleted from the database, the current loop will break, and this function
   * will return a non-zero value immediately. 
   * 
   * 
   * @param roleNameList - Role object name for deletion
   * @return int - "0" or nonzero error code
   *                if = 0, no error; 
   *                if < 0, it is the error code.
   *                
   */
  public static int deleteRole(String[] roleNameList) {
    CAP.trDebug("RoleManager::deleteRole {");

    int    result     = 0;

    // lock the Role table. So only one deletion is permitted each time.
    for (int iter = 0; iter < roleNameList.length; iter++) {
      CAP.trDebug("deleteRole obj " + roleNameList[iter]);

      synchronized (roleTable_) {
        // An unknown name is logged and skipped without changing result.
        if (roleTable_.containsKey(roleNameList[iter])) {
          SecRole secRole = (SecRole)roleTable_.get(roleNameList[iter]);

          // A role still assigned to a user stops the whole call with -3010. Roles deleted earlier
          // in the loop stay deleted.
          if (UserManager.checkRoleExistency(secRole)) {
            result = -3010;
            break;
          }

          CAP.trDebug("SecRole ID: " + secRole.roleId + " Name: " + secRole.roleName);

          result = (int)SecRoleDbManager.deleteRoleObj(secRole);
          if (result < 0) {
            CAP.trError("ERROR: RoleManager::deleteRole " +
                                      roleNameList[iter] + " failed.");
            break;
          } 
          
          CAP.trDebug("RoleManager::deleteRole " +
                                    roleNameList[iter] + " successful!");
          // The role leaves memory only after the DB deletion returned a non-negative status.
          roleTable_.remove(roleNameList[iter]);
          // call SecNotifyMgr to send CORBA Event
          SecNotifyMgr.notifySecRoleDeletion(roleNameList[iter]);    
        } else {
          CAP.trError("ERROR: RoleManager::deleteRole " +
                                    roleNameList[iter] + " don't exist!");                    
        } // end of do deleting
      } // end of the synchronized location.
    } // end of the for

    CAP.trDebug("RoleManager::deleteRole }");

    return result;
  }
  
  /**
   * It provides the function to update the Role. But currently Role only contains
   * the role name, role description and access point list which access point to
   * which the Role refers to. 
   * <br>
   * So, this UpdateRoleData method currently only supports to modify the
   * access point list refereed by the Role.
   * 
   * @param roleList - the Role objects array
   * @return long - role update status code
   * "0" means successful. Negative values mean failed.
   *                
   */
  public static long updateRoleData(Role[] roleList) { 
    CAP.trDebug("RoleManager::updateRoleData {");

    long result = 0;

    CAP.trDebug("**********************************************************");
    CAP.trDebug("    CURRENTLY ONLY SUPPORT UPDATE ACCESS POINT LIST   ");
    CAP.trDebug("**********************************************************");

    for (int iter = 0; iter < roleList.length; iter++) {
      CAP.trDebug("Role: " + roleList[iter].roleName + " / " + roleList[iter].roleDescription);
      
      for (int iterAp = 0; iterAp < roleList[iter].accessPointList.length; iterAp++) {
        CAP.trDebug(roleList[iter].accessPointList[iterAp].accessPointName + " / " +
                    roleList[iter].accessPointList[iterAp].operationName      + " / " +
                    roleList[iter].accessPointList[iterAp].operationObject    + " / " +
                    roleList[iter].accessPointList[iterAp].accessPointDescription);
      }
    }
    
    String secRoleName = null;

    // lock the Role table. So only one update is permitted each time.
    for (int iter = 0; iter < roleList.length; iter++) {
      CAP.trDebug("UpdateRoleData obj " + roleList[iter].roleName);
      long roleResult = 0;

      secRoleName = roleList[iter].roleName;

      synchronized (roleTable_) {
        SecRole newSecRole = null;
        SecRole oldSecRole = null;

        if (roleTable_.containsKey(secRoleName)) {
          oldSecRole = (SecRole)roleTable_.get(secRoleName);

          // The old roleId is kept so the relation calls below hit the existing DB row. The new
          // description reaches only memory and the event, because only relations are written to
          // the DB.
          newSecRole = new SecRole(oldSecRole.roleId, secRoleName, new Vector(), roleList[iter].roleDescription);
          // Now we create the access point object vector in the Role obj.
          for (int iterAp = 0; iterAp < roleList[iter].accessPointList.length; iterAp++) {
            String secApName = roleList[iter].accessPointList[iterAp].accessPointName;
            CAP.trDebug("Check access point " + secApName);

            SecAccessPoint secAp[] = AccessPointManager.getAccessPointList(secApName);
            // An unknown access point gives -3006 and stops scanning, so this role is not changed.
            if (secAp == null) {
              CAP.trError("ERROR: RoleManager::updateRoleData access point " + secApName + " don't exist!");
              roleResult = -3006;
              break;
            } else if (secAp.length > 0){
              newSecRole.secApVect.add(secAp[0]);
            }
          } // end of create SecRole obj

          // Add the relations of the access points which are only in the new list,
          // delete the relations of the access points which are only in the old list,
          // and then update the Role memory table.
          Vector newApVect = newSecRole.secApVect;
          CAP.trDebug("Role new Access Point vector size " + newApVect.size());

          Vector oldApVect = oldSecRole.secApVect;
          CAP.trDebug("Role old Access Point vector size " + oldApVect.size());

          // DB add new access point object relationship.
          SecAccessPoint secApToCheck = null;

          for (Iterator iterNewAp = newApVect.iterator(); roleResult >= 0 && iterNewAp.hasNext();) {
            secApToCheck = (SecAccessPoint)iterNewAp.next();
            // New relations are added before old ones are deleted. Both comparisons rely on
            // SecAccessPoint.equals.
            if (!oldApVect.contains(secApToCheck)) {
              CAP.trDebug("RoleManager::updateRoleData add access point relation " + secApToCheck.toString());
              
              // The first failed relation call stops both loops, and memory and the event are
              // then left as they were.
              roleResult = SecRoleDbManager.addRoleAccessPointRelation(oldSecRole.roleId,
                                                                   secApToCheck.accessPointId);
            }
          } // end of adding access point obj. & relation refered by the role.

          // DB delete the old access point object. 
          for (Iterator iterOldAp = oldApVect.iterator(); roleResult >= 0 && iterOldAp.hasNext();) {
            secApToCheck = (SecAccessPoint)iterOldAp.next();
            if (!newApVect.contains(secApToCheck)) {
              CAP.trDebug("RoleManager::updateRoleData delete access point " +
                                        "relation " + secApToCheck.toString());
              
              roleResult = SecRoleDbManager.deleteRoleApRelation(oldSecRole.roleId,
                                                             secApToCheck.accessPointId);
            }
          } // end of deleting old access point obj. & relation refered by the role.

          // update the memory table now.
          if (roleResult >= 0) {
            roleTable_.put(newSecRole.roleName, newSecRole);
            // call SecNotifyMgr to send CORBA Event
            SecNotifyMgr.notifySecRoleModification(roleList[iter]);    
          } else {
            result = roleResult;
          }
        } else {
          CAP.trError("ERROR: RoleManager::updateRoleData failed - don't exist!");
          // A missing role gives -3012, and the loop goes on with the next role.
          result = -3012;
        } // end of update SecRole obj.
      } // end of the synchronized location.
    }

    CAP.trDebug("RoleManager::updateRoleData {");
     
    return result;
  }
  
  /**
   * delete role  ap relation
   * @param apIds long[]
   * @return String[] - names of the changed roles, or null if the DB deletion failed
   */
  public static String[] deleteRoleAPs(long[] apIds){
    CAP.trDebug("RoleManager DeleteRoleAPs");
    synchronized (roleTable_) {
      // access point id -> (role -> access point) of the relations to delete
      Map map = new HashMap();
      for (int i = 0; i < apIds.length; i++) {
        Map innerMap = new HashMap();
        for (Iterator iterRole = roleTable_.keySet().iterator(); iterRole.
             hasNext(); ) {
          SecRole secRole = (SecRole) roleTable_.get(iterRole.next());
          Vector apList = secRole.secApVect;
          for (int j = 0; j < apList.size(); j++) {
            SecAccessPoint ap = (SecAccessPoint) apList.get(j);
            // Only the first access point with this id in each role is recorded.
            if (ap.accessPointId == apIds[i]) {
              innerMap.put(secRole, ap);
              break;
            }
          }
        }
        // Ids that no role uses are left out of the map, so the DB call may receive an empty map.
        if (innerMap.size() > 0) {
          map.put(new Long(apIds[i]), innerMap);
        }
      }

      // Memory is changed only when the DB deletion returned a non-negative status. Otherwise null
      // is returned and every role keeps its access points.
      int result = (int) SecRoleDbManager.deleteRoleAPs(map);
      if (result >= 0) {
        Set roleNames = new HashSet();
        Iterator maps = map.values().iterator();
        while (maps.hasNext()) {
          Iterator tempMap = ((Map) maps.next()).entrySet().iterator();
          while (tempMap.hasNext()) {
            Map.Entry entry = (Map.Entry) tempMap.next();
            SecRole tempRole = (SecRole) entry.getKey();
            // The value is the very object taken from this vector, so remove finds it.
            tempRole.secApVect.remove(entry.getValue());
            roleNames.add(tempRole.roleName);
          }
        }
        // A role touched by several ids appears once. The array order is not defined.
        return (String[]) roleNames.toArray(new String[roleNames.size()]);
      }
      else {
        return null;
      }

    }

  }
  
  /**
   * update role ap relation
   * @param aps SecAccessPoint[]
   */
  public static void updateRoleAPs(SecAccessPoint[] aps){
    CAP.trDebug("RoleManager UpdateRoleAPs");
    synchronized (roleTable_) {
      Set roleNames = new HashSet();
      for (int i = 0; i < aps.length; i++) {
        Iterator iterRole = roleTable_.keySet().iterator();
        while (iterRole.hasNext()) {
          SecRole secRole = (SecRole) roleTable_.get(iterRole.next());
          Vector apList = secRole.secApVect;
          for (int j = 0; j < apList.size(); j++) {
            SecAccessPoint ap = (SecAccessPoint) apList.get(j);
            // The access point is matched by id, and the role then gets the object from aps in its
            // place. Only the memory table changes here; nothing is written to the DB.
            if(ap.accessPointId == aps[i].accessPointId)
            {
              apList.remove(ap);
              // remove then add moves the replaced access point to the end of the vector. The loop
              // breaks right after, so the changed vector is not iterated further.
              apList.add(aps[i]);
              CAP.trDebug("add ap name:" +aps[i].accessPointName );
              roleNames.add(secRole.roleName);
              break;
            }
          }
        }
      }
      // Only roles that held one of the given ids are notified, and the lock is still held while
      // sending.
      sendEvent((String[]) roleNames.toArray(new String[roleNames.size()]));
    }
  }
  
  /**
   * the role ap have changed so send the event
   * @param roleNames String[]
   */
  public  static void sendEvent(String[] roleNames){
    if(roleNames==null) return;
    for(int i = 0;i<roleNames.length;i++) {
      CAP.trDebug("Send Role AP Changed Event,Role Name:" +roleNames[i]);
      for(Iterator iterRole = roleTable_.entrySet().iterator();iterRole.hasNext();) {
        Map.Entry roleEntry= (Map.Entry)iterRole.next();
        // Each name must be non-null. Names not in the table send no event.
        if (!roleNames[i].equals(roleEntry.getKey())) {
          continue;
        }
        SecRole secRole = (SecRole)roleEntry.getValue();
        Role role = new Role();
        role.roleName = secRole.roleName;
        role.roleDescription = secRole.roleDesc;

        Vector secApList = secRole.secApVect;
        int size = secApList.size();
        AccessPoint[] apList = new AccessPoint[size];
        for (int j = 0; j < size; j++) {
          SecAccessPoint secAp = (SecAccessPoint) secApList.get(j);
          apList[j] = new AccessPoint();
          apList[j].accessPointName = secAp.accessPointName;
          apList[j].accessPointDescription = secAp.accessPointDesc;
          apList[j].operationName = secAp.operationName;
          apList[j].operationObject = secAp.operationObj;
          CAP.trDebug("Role AP Name:" +secAp.accessPointName);
        }
        role.accessPointList = apList;
        // call SecNotifyMgr to send CORBA Event
        SecNotifyMgr.notifySecRoleModification(role);
        // Names are unique keys, so at most one entry matches.
        break;
      }
    }

  }
} // end of the class RoleManager
