/*
 * Implements the security-management CORBA servant: the ORB dispatches each remote call through
 * _invoke to one method here, and that method hands the work to static managers for groups, users,
 * roles, access points, sessions and login policy. Most methods follow one shape: trace entry,
 * call a manager, log the outcome by the sign of its int result, turn any Exception into -4000,
 * and return the code. Negative results mean failure and zero or above mean success. Results reach
 * the client through CORBA Holder parameters, after internal Sec* objects are copied into IDL
 * structs. The only instance state is the ORB reference, which setORB must supply before shutdown
 * is called.
 */
package com.lorralix.cap.Sec.corba;

import com.lorralix.cap.Sec.mgr.AccessPointManager;
import com.lorralix.cap.Sec.mgr.GroupManager;
import com.lorralix.cap.Sec.mgr.RoleManager;
import com.lorralix.cap.Sec.mgr.SessionManager;
import com.lorralix.cap.Sec.mgr.UserManager;
import com.lorralix.cap.Sec.util.OperationName;
import com.lorralix.cap.Sec.util.OperationObj;
import com.lorralix.cap.Sec.util.SecAccessPoint;
import com.lorralix.cap.Sec.util.SecPolicy;
import com.lorralix.cap.Sec.util.SecRole;
import com.lorralix.cap.Sec.util.SecSession;
import com.lorralix.cap.Sec.util.SecUser;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ErrTranslate.ErrorTranslate;
import com.lorralix.cap.idl.NavigationManagement.NavigationServerServices;
import com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.AccessObjectNameSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.AccessPointSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.GroupData;
import com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.Role;
import com.lorralix.cap.idl.SecurityManagement.RoleSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesPOA;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHolder;
import com.lorralix.cap.idl.SecurityManagement.Session;
import com.lorralix.cap.idl.SecurityManagement.SessionHolder;
import com.lorralix.cap.idl.SecurityManagement.SessionSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.UserLoginInfo;
import com.lorralix.cap.idl.SecurityManagement.UserProfileData;
import com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHolder;

import java.util.Vector;

import org.omg.CORBA.LongHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * Inherits the generated skeleton, whose dispatcher unmarshals each request and calls the method
 * of the same name below. The methods share no instance state beyond the ORB, so all domain data
 * lives in the static managers.
 */
public class SecImpl extends SecurityManagementServicesPOA {

  /**
   * Used only by shutdown. It stays null until setORB runs, so calling shutdown first would throw
   * NullPointerException.
   */
  private ORB orb;

  public void setORB(ORB orb_val) {
    orb = orb_val;
  }

  @Override
  public OutputStream _invoke(String method, InputStream in, ResponseHandler rh) {

    CAP.trDebug(
        ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    CAP.trDebug(
        ">>>>>>>>>>     CORBA INTERFACE IN              >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

    OutputStream stream = super._invoke(method, in, rh);

    CAP.trDebug(
        "<<<<<<<<<<     CORBA INTERFACE OUT             <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
    CAP.trDebug(
        "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");

    return stream;
  }

  /**
   * Passing false asks the ORB to shut down without waiting for requests that are still running to
   * complete.
   */
  public void shutdown() {
    orb.shutdown(false);
  }

  /**
   * Fills the holder with GroupManager.getSubGroup for the given id and always returns 0. There is
   * no try block here, so an exception from the manager propagates to the ORB rather than becoming
   * an error code.
   */
  public int getGroup(long groupID,
      GroupDataSequenceHolder groupDataList) {
    CAP.trDebug("call getGroup,groupID:" + groupID);
    
    groupDataList.value = GroupManager.getSubGroup(groupID);
    
    return 0;
  }
  
  /**
   * Same pattern as getGroup, but uses the manager's getAllSubGroups, and also traces how many
   * groups came back.
   */
  public int getAllSubGroups(long groupID,
      GroupDataSequenceHolder groupDataList) {
    CAP.trDebug("getAllSubGroups called.");
    groupDataList.value = GroupManager.getAllSubGroups(groupID);
    CAP.trDebug("All sub-group size:" + groupDataList.value.length);
    return 0;
  }
  
  /**
   * Returns 0 and leaves any error handling to the manager, like the other group readers. The
   * holder receives whatever GroupManager.getGroupData yields.
   */
  public int getGroupData(long groupID,
			GroupDataSequenceHolder groupDataList) {

      CAP.trDebug("getGroupData called.");
      
	groupDataList.value = GroupManager.getGroupData(groupID);
	
	return 0;
}
  
  /**
   * The manager returns either the new group id or a negative error code in the same long. The
   * holder is written in both cases. A negative value is also returned as the method result: a
   * manager result of -5 gives return -5 with holder -5, while 17 gives return 0 with holder 17.
   */
  public int addGroup(GroupData groupData, LongHolder groupID) {
    CAP.trDebug("call addGroup,groupData:");
    groupID.value = GroupManager.addGroup(groupData);
    CAP.trDebug("result:groupID=" + groupID.value);
    if (groupID.value < 0) {
      return (int) groupID.value;
    }
    return 0;
  }

  /**
   * Refuses to delete a group that still has users. In that case it returns -3051 without calling
   * GroupManager, so the delete is attempted only when UserManager lists no users for the id.
   */
  public int deleteGroup(long groupID) {
    CAP.trDebug("call deleteGroup,groupID:" + groupID);
    int ret = 0;
    // The member check has to come before the delete. Reversing the order would let a group be
    // removed while it still has users.
    if (UserManager.getUserList(groupID).length > 0) {
      ret = -3051;
    } else {
      ret = GroupManager.deleteGroup(groupID);
    }
    CAP.trDebug("result:" + ErrorTranslate.errorCodeToStr(ret));
    return ret;
  }

  /**
   * Validation and the result code come entirely from GroupManager. This method only traces the
   * translated code and returns it.
   */
  public int updateGroup(GroupData groupData) {
    CAP.trDebug("call updateGroup,groupData:");
    int ret = GroupManager.updateGroup(groupData);
    CAP.trDebug("result:" + ErrorTranslate.errorCodeToStr(ret));
    return ret;
  }

  /**
   * Converts each SecUser of the group to its IDL form with toDto and keeps the manager's order.
   * It returns 0 with no exception handling.
   */
  public int getUserList(long groupID,
      UserDataSequenceHolder userDataList) {
    CAP.trDebug("call getUserData,groupID:" + groupID);
    SecUser[] secUsers = UserManager.getUserList(groupID);
    
    UserData[] userList = new UserData[secUsers.length];
    for(int i=0; i<secUsers.length; i++) {
      userList[i] = secUsers[i].toDto();
    }
    userDataList.value = userList;
    return 0;
  }

  /**
   * Fetches every user once (null filter) and then filters in memory. An empty name list returns
   * all users. Otherwise the loop runs name by name, so the output follows the request order, a
   * name listed twice yields that user twice, and unknown names are silently skipped. Example:
   * names [b, a] against stored users [a, b, c] gives [b, a]. Any exception makes the result -4000
   * and leaves the holder as it was.
   */
  public int getUserData(String[] userNameList,
      UserDataSequenceHolder userDataList) {
    CAP.trDebug("SecImpl::getUserData {\n userNameList:");
    int result = 0;
    try {
      SecUser[] secUserList = UserManager.getUserList(null);
      
      Vector userVect = new Vector();
      
      UserData[] userList = null;
      // Zero names means no filter, not an empty answer.
      if (userNameList.length == 0) {
        userList = new UserData[secUserList.length];
        for (int iterSecUser = 0; iterSecUser < secUserList.length; iterSecUser++) {
          userList[iterSecUser] = secUserList[iterSecUser].toDto();
        }
      } else {
        // Outer loop over the requested names, inner loop over the users. This ordering is what
        // makes the result follow the request.
        for (int iterUserName = 0; iterUserName < userNameList.length; iterUserName++) {
          for (int iterSecUser = 0; iterSecUser < secUserList.length; iterSecUser++) {
            if (userNameList[iterUserName].equals(secUserList[iterSecUser].userName)) {
              UserData userData = secUserList[iterSecUser].toDto();
              userVect.add(userData);
            }
          }
        }
        // Vector.toArray with a presized array fills and returns that same array, so the cast to
        // UserData[] is safe at runtime.
        userList = new UserData[userVect.size()];
        userList = (UserData[]) userVect.toArray(userList);
      }
      if (userList != null) {
        userDataList.value = userList;
      } else {
        CAP.trError("ERROR:: Retrieve user Data failed!");
        userDataList.value = new UserData[0];
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::getUserData }");
    return result;
  }

  /**
   * Validates every entry with checkUserDataPara before creating anything. Valid entries are
   * collected, and each invalid one overwrites result, so the last failing code is the one
   * returned. When any entry fails, UserManager.createUser is never called and none of the batch
   * is created. Example: three users where the second fails with code X gives return X and creates
   * nobody. Unlike createRole, the loop does not stop at the first failure, so every failure is
   * traced.
   */
  public int createUser(UserData[] userDataList) {
    CAP.trDebug("SecImpl::createUser {\n");
    int result = 0;
    try {
      UserData[] checkedUserDataList = null;
      Vector userDataVect = new Vector();
      
      for (int cpt = 0; cpt < userDataList.length; cpt++) {
        int checkResult = UserManager.checkUserDataPara(userDataList[cpt]);
        if (checkResult >= 0) {
          userDataVect.add(userDataList[cpt]);
        } else {
          CAP.trDebug("User: " + userDataList[cpt] + " Failed " +
            ErrorTranslate.errorCodeToStr(checkResult));
          result = checkResult;
        }
      }
      
      checkedUserDataList = new UserData[userDataVect.size()];
      
      checkedUserDataList = (UserData[]) userDataVect.toArray(checkedUserDataList);
      
      // A negative result here can only come from the validation loop. It blocks the whole batch,
      // not just the bad entries.
      if (result >= 0) {
        result = UserManager.createUser(checkedUserDataList);
      }
      if (result < 0) {
        CAP.trError("SecImpl::createUser ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::createUser successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::createUser }");
    return result;
  }

  /**
   * Passes the names straight to UserManager.deleteUser. Per-name checks and the result code come
   * from the manager. Exceptions become -4000.
   */
  public int deleteUser(String[] userNameList) {

    CAP.trDebug("SecImpl::deleteUser {");
    int result = 0;
    try {
      result = UserManager.deleteUser(userNameList);
      if (result < 0) {
        CAP.trError("SecImpl::deleteUser ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::deleteUser successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::deleteUser }");
    return result;
  }

  /**
   * Same validate-all-then-apply pattern as createUser. One invalid UserData stops the update of
   * the whole batch, and the code of the last invalid entry is returned.
   */
  public int updateUser(UserData[] userDataList) {
    CAP.trDebug("SecImpl::updateUser {");
    int result = 0;
    try {
      UserData[] checkedUserDataList = null;
      Vector userDataVect = new Vector();
      
      for (int cpt = 0; cpt < userDataList.length; cpt++) {
        int checkResult = UserManager.checkUserDataPara(userDataList[cpt]);
        if (checkResult >= 0) {
          userDataVect.add(userDataList[cpt]);
        } else {
          CAP.trDebug("User: " + userDataList[cpt] + " Failed " +
            ErrorTranslate.errorCodeToStr(checkResult));
          result = checkResult;
        }
      }
      checkedUserDataList = new UserData[userDataVect.size()];
      
      checkedUserDataList = (UserData[]) userDataVect.toArray(checkedUserDataList);
      
      // The manager sees only the entries that passed the check, and only when every entry passed.
      if (result >= 0) {
        result = UserManager.updateUser(checkedUserDataList);
      }
      if (result < 0) {
        CAP.trError("SecImpl::updateUser ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::updateUser successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::updateUser }");
    return result;
  }

  /**
   * The meaning of userOperation is decided entirely by UserManager. This method narrows the
   * manager's result to int and logs it by sign.
   */
  public int lockOrUnlockUser(short userOperation,
                              String[] userNameList) {

    CAP.trDebug("SecImpl::lockOrUnlockUser {");
    int result = 0;
    try {
      
      result = (int) UserManager.lockOrUnlockUser(userOperation,userNameList);
      if (result < 0) {
        CAP.trError("SecImpl::lockOrUnlockUser ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::lockOrUnlockUser successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::lockOrUnlockUser }");
    return result;
  }

  /**
   * Unlike changeUserPassword, no old password is supplied. Any policy checks on newPassword are
   * left to UserManager.resetUserPwd.
   */
  public int resetPassword(String resetUserName,
                                  String newPassword) {
    CAP.trDebug("SecImpl::resetPassword {");
    int result = 0;
    try {
           
      result = (int) UserManager.resetUserPwd(resetUserName,newPassword);
      if (result < 0) {
        CAP.trError("SecImpl::resetPassword ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::resetPassword successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::resetPassword }");
    return result;
  }

  /**
   * Passes the old and new passwords to UserManager, which decides whether oldPwd matches. A
   * negative result is logged as an error and returned.
   */
  public int changeUserPassword(String userName,
                                       String oldPwd,
                                       String newPwd) {
    CAP.trDebug("SecImpl::changeUserPassword {");
    int result = 0;
    try {
      
      result = (int) UserManager.changeUserPassword(userName,oldPwd, newPwd);
      if (result < 0) {
        CAP.trError("SecImpl::changeUserPassword ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::changeUserPassword successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::changeUserPassword }");
    return result;
  }

  /**
   * Builds IDL Role structs from the stored roles. Each role's secApVect of SecAccessPoint entries
   * is copied field by field into an AccessPoint array. Both branches load the full role list with
   * a null filter. An empty name list returns every role; otherwise names are matched in memory.
   * Exceptions give -4000.
   */
  public int getRoleData(String[] roleNameList,
                                RoleSequenceHolder roleList) {
    CAP.trDebug("SecImpl::getRoleData {");
    int result = 0;
    try {
      
      // This loop only traces the requested names. It has no effect on the result.
      for(int iter = 0; iter<roleNameList.length; iter++)
    {
      CAP.trDebug("SecImpl::getRoleData for role " + roleNameList[iter]);
    }
      Role[] returnRoleList = null;
      if(roleNameList.length == 0)
      {
        SecRole[] secRoleList = RoleManager.getRoleList(null);
    
        returnRoleList = new Role[secRoleList.length];
      
        // Index i of returnRoleList corresponds to index i of the manager's list, so the output
        // keeps the stored order.
        for(int iter = 0; iter < secRoleList.length; iter++)
      {
        Vector secRoleApVect = secRoleList[iter].secApVect;
        AccessPoint[] apList = new AccessPoint[secRoleApVect.size()];
        for(int iterAp = 0; iterAp < secRoleApVect.size(); iterAp++)
        {
          SecAccessPoint secAp = (SecAccessPoint)secRoleApVect.get(iterAp);
          apList[iterAp] = new AccessPoint(secAp.accessPointName,
                                     secAp.operationName,
                                     secAp.operationObj,
                                     secAp.accessPointDesc);
        }
        returnRoleList[iter] = new Role(secRoleList[iter].roleName,
                          apList,
                          secRoleList[iter].roleDesc);
        CAP.trDebug("SecRole: " + secRoleList[iter].toString());
      }
    }
    else
    {
      Vector roleVect = new Vector();
      SecRole[] secRoleList =RoleManager.getRoleList(null);
      // Outer loop over the stored roles, inner loop over the names, so the output follows the
      // stored order rather than the request. A repeated name adds the role again. Example: stored
      // [r1, r2] with names [r2, r1, r2] gives [r1, r2, r2]. Names with no stored role are skipped
      // without error.
      for(int iterRole = 0; iterRole < secRoleList.length; iterRole++)
      {
        for(int iterName = 0; iterName < roleNameList.length; iterName++)
      {
        if(secRoleList[iterRole].roleName.equals(roleNameList[iterName]))
        {
          Vector secRoleApVect = secRoleList[iterRole].secApVect;
          AccessPoint[] apList = new AccessPoint[secRoleApVect.size()];
          for(int iterAp = 0; iterAp < secRoleApVect.size(); iterAp++)
          {
            SecAccessPoint secAp = (SecAccessPoint)secRoleApVect.get(iterAp);
            apList[iterAp] = new AccessPoint(secAp.accessPointName,
                             secAp.operationName,
                             secAp.operationObj,
                             secAp.accessPointDesc);
          }
          Role tempRole = new Role(secRoleList[iterRole].roleName, apList, secRoleList[iterRole].roleDesc);
          roleVect.add(tempRole);
          CAP.trDebug("SecRole: " + secRoleList[iterRole].toString());
        }
      }
      }
      // Presized array plus toArray yields a Role[] of exactly the matched count, possibly zero.
      returnRoleList = new Role[roleVect.size()];
      returnRoleList = (Role[]) roleVect.toArray(returnRoleList);
    }
      if (returnRoleList == null) {
        roleList.value = new Role[0];
        result = -3999;
      } else {
        roleList.value = returnRoleList;
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::getRoleData }");
    return result;
  }

  /**
   * Checks roles in order and stops at the first invalid one (break). Later roles are never
   * examined, and that role's code is returned. Only when all roles pass is RoleManager.createRole
   * called with the whole list. An empty input passes the loop with result 0, so createRole
   * receives an empty array.
   */
  public int createRole(Role[] roleList) {
    CAP.trDebug("SecImpl::createRole {");
    int result = 0;
    try {
      Role[] checkedRoleList = null;
      Vector roleVect = new Vector();
      
      // Stays true only if the loop finishes without a failed check. It is the sole gate on the
      // create call below.
      boolean rfixed = true;
      for (int cpt = 0; cpt < roleList.length; cpt++) {
        result = RoleManager.checkRolePara(roleList[cpt]);
        if (result < 0) {
          CAP.trDebug("Role: " + roleList[cpt].roleName + " Failed " +
            ErrorTranslate.errorCodeToStr(result));
          rfixed = false;
          break;
        } else {
          roleVect.add(roleList[cpt]);
        }
      }
      if (rfixed) {
        checkedRoleList = new Role[roleVect.size()];
        
        checkedRoleList = (Role[]) roleVect.toArray(checkedRoleList);
        
        result = RoleManager.createRole(checkedRoleList);
        if (result < 0) {
          CAP.trError("SecImpl::createRole ERROR code " +
            ErrorTranslate.errorCodeToStr(result));
        } else {
          CAP.trDebug("SecImpl::createRole successful!");
        }
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::createRole }");
    return result;
  }

  /**
   * Hands the whole name list to RoleManager.deleteRole. Result code semantics belong to the
   * manager. Exceptions become -4000.
   */
  public int deleteRole(String[] roleNameList) {
    CAP.trDebug("SecImpl::deleteRole {");
    int result = 0;
    try {
      result = RoleManager.deleteRole(roleNameList);
      if (result < 0) {
        CAP.trError("SecImpl::deleteRole ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::deleteRole successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::deleteRole }");
    return result;
  }

  /**
   * There is no per-role pre-check here, unlike createRole. All validation is left to
   * RoleManager.updateRoleData, whose result is narrowed to int.
   */
  public int updateRoleData(Role[] roleList) {
    CAP.trDebug("SecImpl::updateRoleData {");
    int result = 0;
    try {
      result = (int) RoleManager.updateRoleData(roleList);
      if (result < 0) {
        CAP.trError("SecImpl::updateRoleData ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::updateRoleData successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::updateRoleData }");
    return result;
  }

  /**
   * Fills three independent out-holders from three full manager lists, each read with a null
   * filter: action names from OperationName, object names from OperationObj, and access points
   * copied field by field from SecAccessPoint. The holders are assigned in that order. If an
   * exception occurs part way, the holders already set keep their new values, the rest stay as
   * passed in, and the method returns -4000.
   */
  public int getAccessPoints(AccessObjectNameSequenceHolder accessObjectList,
                                    AccessActionNameSequenceHolder accessActionList,
                                    AccessPointSequenceHolder accessPointList) {
    CAP.trDebug("SecImpl::getAccessPoints {");
    int result = 0;
    try {
      
      OperationName[] opName = AccessPointManager.getOperationNameList(null);
      OperationObj[] opObj = AccessPointManager.getOperationObjList(null);
      SecAccessPoint[] secAp=AccessPointManager.getAccessPointList(null);
      
      // Each output array is sized from its own source list. The three lengths are independent,
      // and the object-name array takes its length from opObj.
      String[] accessActionNameList = new String[opName.length];
      String[] accessPointNameList = new String[opObj.length];
      AccessPoint[] accessPoint = new AccessPoint[secAp.length];
      for(int iter = 0; iter < opName.length; iter++)
    {
      accessActionNameList[iter] = opName[iter].operationName;
    }
      accessActionList.value = accessActionNameList;
      
      for(int iter = 0; iter < opObj.length; iter++)
    {
      accessPointNameList[iter] = opObj[iter].operationObjName;
    }
      accessObjectList.value = accessPointNameList;
      
      for(int iter = 0; iter < accessPoint.length; iter++)
    {
      accessPoint[iter] = new AccessPoint(secAp[iter].accessPointName,
                        secAp[iter].operationName,
                        secAp[iter].operationObj,
                        secAp[iter].accessPointDesc);
    }
      accessPointList.value = accessPoint;
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::getAccessPoints }");
    return result;
  }

  /**
   * When UserManager has no policy, the method returns -4000 but still puts a fixed built-in
   * SecurityPolicy into the holder. Callers must therefore check the return code, not just whether
   * a policy arrived. An exception also gives -4000, and in that case the holder is left
   * untouched.
   */
  public int getSecurityPolicy(SecurityPolicyHolder policyHolder) {
    CAP.trDebug("SecImpl::getSecurityPolicy {");
    int result = 0;
    try {
      SecurityPolicy policy = UserManager.getSecurityPolicy();
      if(policy==null)
      {
        result = -4000;
        policy = new SecurityPolicy((short)1,
            (short)0,
            (short)0,
            (short)0,
            60,
            (short)3,
            30,
            (short)3);
      }
      policyHolder.value = policy;
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::getSecurityPolicy }");
    return result;
  }

  /**
   * Before storing, checks that none of the three required-character counts exceeds pwdLength.
   * Each count is compared on its own, and their sum is not compared here. Example: pwdLength 8
   * with numOfNumChar 9 is rejected with -4000 and nothing is stored. Counts of 5, 5 and 5 against
   * length 8 pass this check and go to UserManager.
   */
  public int resetSecurityPolicy(SecurityPolicy policy) {
    CAP.trDebug("SecImpl::resetSecurityPolicy {");
    int result = 0;
    try {
      if(policy.numOfspecialChar > policy.pwdLength ||
         policy.numOfNumChar >policy.pwdLength ||
         policy.numOfNormalChar > policy.pwdLength)
      {
        result = -4000;
      }
      else
      {
        result = UserManager.resetSecurityPolicy(policy);
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::resetSecurityPolicy }");
    return result;
  }

  /**
   * Builds IDL Session structs. An empty name list takes every session. Otherwise SessionManager
   * is queried once per name and the hits are concatenated in request order, so a repeated name
   * repeats its sessions. Each session's user's secRoleVect is turned into an array of role names,
   * in the vector's order, for the struct.
   */
  public int getSessionData(String[] sessionNameList,
                                   SessionSequenceHolder sessionListHolder) {
    CAP.trDebug("SecImpl::getSessionData {");
    int result = 0;
    try {
      for(int iter = 0; iter<sessionNameList.length; iter++)
    {
      CAP.trDebug("SecImpl::getSessionData for session " + sessionNameList[iter]);
    }
      SecSession[] returnSessionList = null;
      if(sessionNameList.length==0)
      {
        returnSessionList = SessionManager.getSessionList(null);
      }
      else
      {
        Vector sessionVect = new Vector();
        for (int iterName = 0; iterName < sessionNameList.length; iterName++) {
          SecSession[] found = SessionManager.getSessionList(sessionNameList[iterName]);
          for (int iterFound = 0; iterFound < found.length; iterFound++) {
            sessionVect.add(found[iterFound]);
          }
        }
        // Passing a presized array lets toArray return exactly the collected sessions as
        // SecSession[].
        returnSessionList = (SecSession[]) sessionVect.toArray(new SecSession[sessionVect.size()]);
      }
      
      Session[] sessionList = new Session[returnSessionList.length];
      for(int iterSession = 0; iterSession < returnSessionList.length; iterSession++)
    {
      String[] roleNameList = new String[returnSessionList[iterSession].secUser.secRoleVect.size()];
      for(int iterRole = 0; iterRole < returnSessionList[iterSession].secUser.secRoleVect.size(); iterRole++)
      {
        SecRole role = (SecRole)returnSessionList[iterSession].secUser.secRoleVect.get(iterRole);
        roleNameList[iterRole] = role.roleName;
      }
        sessionList[iterSession] = new Session(returnSessionList[iterSession].sessionName,
                     roleNameList,
                     returnSessionList[iterSession].secUser.userName,
                     returnSessionList[iterSession].hostIp,
                     returnSessionList[iterSession].hostName,
                     returnSessionList[iterSession].loginTime);
    }
      sessionListHolder.value = sessionList;
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::getSessionData }");
    return result;
  }

  /**
   * Login runs in three stages, and each runs only if the previous one returned zero or above:
   * parameter check, policy check on the user name (SecPolicy.checkLogin), then the session is
   * created, which also fills the holder. The first negative code stops the chain and is returned.
   * After any failure or exception, a placeholder Session is put in the holder if the manager left
   * it empty.
   */
  public int createSession(UserLoginInfo loginInfo,
                                   SessionHolder session) {
    CAP.trDebug("SecImpl::createSession {\n");
    int result = 0;
    // The flag is computed from the login time only to add an extra debug trace. It does not
    // change which checks run.
    boolean fromOA = "".equals(loginInfo.loginTime);
    try {
      result = SessionManager.checkSessionPara(loginInfo);
      if(result >= 0)
      {
        if (fromOA) {
          CAP.trDebug(loginInfo.userName + " login from OA");
        }
        result = SecPolicy.checkLogin(loginInfo.userName);
        
        if(result >= 0)
        {
          result = SessionManager.createSession(loginInfo,session);  
        }
      }
      if (result < 0) {
        CAP.trError("SecImpl::createSession ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::createSession successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    // Runs after the try block, so the placeholder is supplied even when an exception was caught
    // and the result is -4000.
    if (session.value == null) {
      session.value = new Session("SessionName",
                                  new String[0],
          "UserName",
          "IpAddress",
          "hostName",
          "loginTime");
    }
    CAP.trDebug("SecImpl::createSession }");
    return result;
  }

  /**
   * Removes the named session through SessionManager.deleteSession and returns its code.
   * Exceptions become -4000.
   */
  public int stopSession(String sessionName) {
    CAP.trDebug("SecImpl::stopSession {");
    int result = 0;
    try {
      result = SessionManager.deleteSession(sessionName);
      if (result < 0) {
        CAP.trError("SecImpl::stopSession ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::stopSession successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::stopSession }");
    return result;
  }

  /**
   * Same validate-all-then-apply pattern as createUser. Every access point is checked and every
   * failure is traced. If any failed, AccessPointManager.createAccessPoints is skipped and the
   * last failing code is returned.
   */
  public int createAccessPoints(AccessPoint[] accessPointList) {
    CAP.trDebug("SecImpl::createAccessPoints {");
    int result = 0;
    try {
      AccessPoint[] checkedAccessPointList = null;
      Vector accessPointVect = new Vector();
      
      for (int cpt = 0; cpt < accessPointList.length; cpt++) {
        int checkResult = AccessPointManager.checkAccessPointPara(accessPointList[cpt]);
        if (checkResult >= 0) {
          accessPointVect.add(accessPointList[cpt]);
        } else {
          CAP.trDebug("AccessPoint: " + accessPointList[cpt] + " Failed " +
            ErrorTranslate.errorCodeToStr(checkResult));
          result = checkResult;
        }
      }
      checkedAccessPointList = new AccessPoint[accessPointVect.size()];
      
      checkedAccessPointList = (AccessPoint[]) accessPointVect.toArray(checkedAccessPointList);
      
      if (result >= 0) {
        result = AccessPointManager.createAccessPoints(checkedAccessPointList);
      }
      if (result < 0) {
        CAP.trError("SecImpl::createAccessPoints ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::createAccessPoints successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::createAccessPoints }");
    return result;
  }

  /**
   * Delegates the whole name list to AccessPointManager. Its negative result is logged and
   * returned unchanged.
   */
  public int deleteAccessPoints(String[] accessPointNameList) {
    CAP.trDebug("SecImpl::deleteAccessPoints {");
    int result = 0;
    try {
      result = AccessPointManager.deleteAccessPoints(accessPointNameList);
      if (result < 0) {
        CAP.trError("SecImpl::deleteAccessPoints ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::deleteAccessPoints successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::deleteAccessPoints }");
    return result;
  }

  /**
   * Checks action names in order and stops at the first invalid one, like createRole. That name's
   * code is returned and none of the batch is added. An empty input reaches addOperationName with
   * an empty array and result 0.
   */
  public int addOperationName(String[] accessActionList) {
    CAP.trDebug("SecImpl::addOperationName {");
    int result = 0;
    try {
      String[] checkedAccessActionList = null;
      Vector accessActionVect = new Vector();
      boolean aafixed = true;
      for (int cpt = 0; cpt < accessActionList.length; cpt++) {
        result = AccessPointManager.checkOperationNamePara(accessActionList[cpt]);
        if (result < 0) {
          CAP.trDebug("AccessAction: " + accessActionList[cpt] + " Failed " +
            ErrorTranslate.errorCodeToStr(result));
          aafixed = false;
          break;
        } else {
          accessActionVect.add(accessActionList[cpt]);
        }
      }
      if (aafixed) {
        checkedAccessActionList = new String[accessActionVect.size()];
        
        checkedAccessActionList = (String[]) accessActionVect.toArray(checkedAccessActionList);
        
        result = AccessPointManager.addOperationName(checkedAccessActionList);
        if (result < 0) {
          CAP.trError("SecImpl::addOperationName ERROR code " +
            ErrorTranslate.errorCodeToStr(result));
        } else {
          CAP.trDebug("SecImpl::addOperationName successful!");
        }
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::addOperationName }");
    return result;
  }

  /**
   * Mirrors addOperationName for access objects: the first failed checkOperationObjPara aborts the
   * whole batch and returns its code.
   */
  public int addOperationObj(String[] accessObjectList) {

    CAP.trDebug("SecImpl::addOperationObj {");
    int result = 0;
    try {
      String[] checkedAccessObjectList = null;
      Vector accessObjectVect = new Vector();
      
      boolean aofixed = true;
      for (int cpt = 0; cpt < accessObjectList.length; cpt++) {
        result = AccessPointManager.checkOperationObjPara(accessObjectList[cpt]);
        if (result < 0) {
          CAP.trDebug("AccessObject: " + accessObjectList[cpt] + " Failed " +
            ErrorTranslate.errorCodeToStr(result));
          aofixed = false;
          break;
        } else {
          accessObjectVect.add(accessObjectList[cpt]);
        }
      }
      if (aofixed) {
        checkedAccessObjectList = new String[accessObjectVect.size()];
        
        checkedAccessObjectList = (String[]) accessObjectVect.toArray(checkedAccessObjectList);
        
        result = AccessPointManager.addOperationObj(checkedAccessObjectList);
        if (result < 0) {
          CAP.trError("SecImpl::addOperationObj ERROR code " +
            ErrorTranslate.errorCodeToStr(result));
        } else {
          CAP.trDebug("SecImpl::addOperationObj successful!");
        }
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::addOperationObj }");
    return result;
  }

  /**
   * Delegates to AccessPointManager.deleteOperationName. Any cascading to access points is decided
   * there.
   */
  public int deleteOperationName(String[] accessActionList) {
    CAP.trDebug("SecImpl::deleteOperationName {");
    int result = 0;
    try {
      result = AccessPointManager.deleteOperationName(accessActionList);
      if (result < 0) {
        CAP.trError("SecImpl::deleteOperationName ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::deleteOperationName successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::deleteOperationName }");
    return result;
  }

  /**
   * Forwards to AccessPointManager.deleteOperObjCascade. The manager decides which dependent
   * records are removed with each object.
   */
  public int deleteOperationObjCascade(String[] operNames) {
    CAP.trDebug("SecImpl::deleteOperNameCascade{");
    int result = 0;
    try {
      result = AccessPointManager.deleteOperObjCascade(operNames);
      if (result < 0) {
        CAP.trError("SecImpl::deleteOperNameCascade ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::deleteOperNameCascade successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::deleteOperNameCascade }");
    return result;
  }

  /**
   * Old and new names are paired by index, so both arrays must be the same length. Example: old
   * [a, b] with new [x] returns -4000 at once, without calling the manager or writing the closing
   * trace. Equal-length arrays go to AccessPointManager.updateOperationObj.
   */
  public int updateOperationObjCascade(String[] oldOperNames,
                                              String[] newOperNames) {
    CAP.trDebug("SecImpl::updateOperationName{");
    if(oldOperNames.length != newOperNames.length)
      return -4000;
    int result = 0;
    try {
      result = AccessPointManager.updateOperationObj(oldOperNames,newOperNames);
      if (result < 0) {
        CAP.trError("SecImpl::updateOperationName ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::updateOperationName successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::updateOperationName }");
    return result;
  }

  public int deleteOperationObj(String[] accessObjectList) {
    CAP.trDebug("SecImpl::deleteOperationObj {");
    int result = 0;
    try {
      result = AccessPointManager.deleteOperationObj(accessObjectList);
      if (result < 0) {
        CAP.trError("SecImpl::deleteOperationObj ERROR code " +
          ErrorTranslate.errorCodeToStr(result));
      } else {
        CAP.trDebug("SecImpl::deleteOperationObj successful!");
      }
    } catch (Exception e) {
      CAP.trException(e);
      result = -4000;
    }
    CAP.trDebug("SecImpl::deleteOperationObj }");
    return result;
  }
  
  /**
   * Reloads the managers in a fixed order: access points, roles, users, sessions. In this file,
   * roles carry access points (secApVect), users carry roles (secRoleVect), and sessions carry
   * users. There is no try block, so a failure in any reload propagates to the ORB, and the
   * reloads after it do not run. Otherwise the method returns 0.
   */
  public int refresh() {
      CAP.trDebug("ProcImpl::refresh {");
      int result = 0;
        
      AccessPointManager.refresh();
      RoleManager.refresh();
      UserManager.refresh();
      SessionManager.refresh();
      CAP.trDebug("ProcImpl::refresh }");
      return result;
  }
  
  /**
   * UserManager writes the profile list into the holder itself. This method only logs and returns
   * the manager's code, or -4000 on an exception.
   */
  public int getUserProfile(String userName,
          UserProfileDataSequenceHolder _profileListHolder){
      CAP.trDebug("SecImpl::getUserProfile {");
      int result = 0;
      try {
        result = UserManager.getUserProfileData(userName, _profileListHolder);
        if (result < 0) {
          CAP.trError("SecImpl::getUserProfile ERROR code " +
            ErrorTranslate.errorCodeToStr(result));
        } else {
          CAP.trDebug("SecImpl::getUserProfile successful!");
        }
      } catch (Exception e) {
        CAP.trException(e);
        result = -4000;
      }        
      CAP.trDebug("SecImpl::getUserProfile }");
      return result;     
      
  }
  
  /**
   * Passes the user name and profile list straight to UserManager.saveUserProfileData. The stored
   * format and the result codes are defined there.
   */
  public int saveUserProfile(String userName,
          UserProfileData[] profileList){
      CAP.trDebug("SecImpl::saveUserProfile {");
      int result = 0;
      try {
        result = UserManager.saveUserProfileData(userName, profileList);
        if (result < 0) {
          CAP.trError("SecImpl::saveUserProfile ERROR code " +
            ErrorTranslate.errorCodeToStr(result));
        } else {
          CAP.trDebug("SecImpl::saveUserProfile successful!");
        }
      } catch (Exception e) {
        CAP.trException(e);
        result = -4000;
      }        
      CAP.trDebug("SecImpl::saveUserProfile }");
        return result;            
  }
  
  /**
   * Registers a navigation client object for a user on a list of IPs. A blank user name, a null or
   * empty IP list, or a null client gives -4000 before SessionManager is touched. After
   * registration the method returns 0, because SessionManager.addClient returns nothing here. Only
   * the first IP appears in the trace.
   */
  public int addClient(String userName,String[] ipList ,NavigationServerServices client){
	  CAP.trDebug("SecImpl:: Call addClient{");
	  if(userName == null || userName.trim().length() == 0){
		  CAP.trDebug("Parameter not correct}");
		  CAP.trDebug("SecImpl:: Call addClient}");
		  return -4000;
	  }
	  if(ipList == null || ipList.length == 0 || client == null){
		  CAP.trDebug("Parameter not correct}");
		  CAP.trDebug("SecImpl:: Call addClient}");
		  return -4000;
	  }
	  
	  SessionManager.addClient(userName,ipList,client);
	  
	  StringBuffer buffer = new StringBuffer("addClient,userName:").append(userName).append(",ipList:"+ipList[0]);
	  CAP.trDebug(buffer.toString());
	  CAP.trDebug("SecImpl:: Call addClient}");
	  return 0;
  }
  /**
   * Returns false for a blank user or IP name without asking SessionManager. Callers cannot tell
   * invalid input from a client that is not registered. Otherwise the method returns
   * SessionManager.hasClient.
   */
  public boolean hasClient(String userName,String ipName){
	  CAP.trDebug("SecImpl:: Call hasClient{");
	  if(userName == null || userName.trim().length() == 0){
		  CAP.trDebug("Parameter not correct}");
		  CAP.trDebug("SecImpl:: Call hasClient}");
		  return false;
	  }
	
	  if(ipName == null || ipName.trim().length() == 0){
		  CAP.trDebug("Parameter not correct}");
		  CAP.trDebug("SecImpl:: Call hasClient}");
		  return false;
	  }
	  boolean ret = SessionManager.hasClient(userName,ipName);
	  StringBuffer buffer = new StringBuffer("hasClient,userName:");
	  buffer.append(userName).append(",ipName:").append(ipName);
	  buffer.append(",hasClient:");
	  buffer.append(ret?"YES":"NO");
	  CAP.trDebug(buffer.toString());
	  CAP.trDebug("SecImpl:: Call hasClient}");
	  return ret;
  }
  
  /**
   * Same input checks as hasClient, but invalid input gives -4000. Valid input is forwarded with
   * killClient unchanged, and the method returns 0. What killClient does to the client is decided
   * by SessionManager.removeClient.
   */
  public int removeClient(String userName,String ipName,boolean killClient){
	  CAP.trDebug("SecImpl:: Call removeClient{");
	  if(userName == null || userName.trim().length() == 0){
		  CAP.trDebug("Parameter not correct}");
		  CAP.trDebug("SecImpl:: Call removeClient}");
		  return -4000;
      }
	  if(ipName == null || ipName.trim().length() == 0){
		  CAP.trDebug("Parameter not correct}");
		  CAP.trDebug("SecImpl:: Call removeClient}");
		  return -4000;
      }
	  SessionManager.removeClient(userName,ipName,killClient);
	  StringBuffer buffer = new StringBuffer("removeClient,userName:");
	  buffer.append(userName).append(",ipName:").append(ipName);
	  buffer.append(",killClient:");
	  buffer.append(killClient?"YES":"NO");
	  CAP.trDebug(buffer.toString());
	  CAP.trDebug("SecImpl:: Call removeClient}");
	  return 0;
  }
  
}
