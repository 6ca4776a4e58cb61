/*
 * Client-side proxy for the remote security management service that forwards each operation to the
 * CORBA reference obtained from CAP.getSecurityService(). On a CORBA SystemException the call is
 * traced, the reference is fetched again through relocate, and the call is retried once; a second
 * failure propagates to the caller. Requests that carry passwords are checked against the security
 * policy and passed through SecPassword.encryptPwd first, so the server receives only encoded
 * passwords. The policy is kept locally after a successful resetSecurityPolicy and is then served
 * without a remote call.
 */
package com.lorralix.cap.client.system;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.NavigationManagement.NavigationServerServices;
import com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.AccessObjectNameSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.AccessPointSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.GroupData;
import com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.Role;
import com.lorralix.cap.idl.SecurityManagement.RoleSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHolder;
import com.lorralix.cap.idl.SecurityManagement.SessionHolder;
import com.lorralix.cap.idl.SecurityManagement.SessionSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.UserLoginInfo;
import com.lorralix.cap.idl.SecurityManagement.UserProfileData;
import com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHolder;

import org.omg.CORBA.LongHolder;
import org.omg.CORBA.SystemException;

public class SecurityDelegate implements SecurityManagementServicesOperations, Service {
	/**
	 * Remote reference shared by all operations and replaced by relocate after a communication
	 * failure. If CAP supplies null, each call fails with NullPointerException, which the
	 * SystemException handlers do not catch.
	 */
	private SecurityManagementServices securityManager = null;
	/**
	 * Policy last accepted by resetSecurityPolicy; it stays null until a reset returns 0, so
	 * getSecurityPolicy asks the server until then.
	 */
	private SecurityPolicy policy = null;	
	
	public SecurityDelegate(){
		securityManager = CAP.getSecurityService();
	}

	public void init(){

	}

	/**
	 * Every catch block calls this before its single retry, and the retry reuses the same
	 * arguments and holders.
	 */
	public void relocate(){
		securityManager = CAP.getSecurityService();	
	}

	/**
	 * Only tests that a reference was obtained; no remote call is made, so this reports true for a
	 * reference whose server has gone away.
	 */
	public boolean isServiceOK(){
		return (securityManager != null);
	}	
	
	public int getGroup(long groupID, GroupDataSequenceHolder groupDataList){
		try{
			return securityManager.getGroup(groupID,groupDataList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getGroup(groupID,groupDataList);
		}
	}

	public int getAllSubGroups(long groupID, GroupDataSequenceHolder groupDataList){
		try{
			return securityManager.getAllSubGroups(groupID,groupDataList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getAllSubGroups(groupID,groupDataList);
		}		
	}
	
	public int getGroupData(long groupID, GroupDataSequenceHolder groupDataList){
		try{
			return securityManager.getGroupData(groupID,groupDataList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getGroupData(groupID,groupDataList);
		}		
	}
	
	public int addGroup(GroupData groupData, LongHolder groupID){
		try{
			return securityManager.addGroup(groupData, groupID);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.addGroup(groupData, groupID);
		}		
	}
	
	public int updateGroup(GroupData groupData){
		try{
			return securityManager.updateGroup(groupData);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.updateGroup(groupData);
		}
	}
	
	public int deleteGroup(long groupID){
		try{
			return securityManager.deleteGroup(groupID);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.deleteGroup(groupID);
		}
	}
	
	public int getUserList(long groupID, UserDataSequenceHolder userDataList){
		try{
			return securityManager.getUserList(groupID,userDataList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getUserList(groupID,userDataList);
		}
	}
	
	public int getUserData(String[] userNameList, UserDataSequenceHolder userDataList){
		try{
			return securityManager.getUserData(userNameList,userDataList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getUserData(userNameList,userDataList);
		}		
	}
	
	/**
	 * Every password is checked before any is encoded, so a policy failure returns its negative
	 * code with the caller's array untouched. checkPwd runs once per user and so fetches the
	 * policy each time unless it is cached. An empty array skips both loops and is forwarded as
	 * is.
	 */
	public int createUser(UserData[] userDataList){
		for(int i=0;i<userDataList.length;i++){
			int result = checkPwd(userDataList[i].userPassword);
			if(result<0){
				return result;
			}
		}
		for(int i=0;i<userDataList.length;i++){
			// Entries are replaced in place, so the caller's UserData objects hold encoded
			// passwords afterwards, even if the remote call then fails.
			userDataList[i].userPassword = SecPassword.encryptPwd(userDataList[i].userPassword);
		}
		try{
			return securityManager.createUser(userDataList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.createUser(userDataList);
		}		
	}

	public int deleteUser(String[] userNameList){
		try{
			return securityManager.deleteUser(userNameList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.deleteUser(userNameList);
		}
	}

	/**
	 * Unlike createUser, this method neither checks nor encodes userPassword before forwarding.
	 */
	public int updateUser(UserData[] userDataList){
		try{
			return securityManager.updateUser(userDataList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.updateUser(userDataList);
		}
	}
	
	public int lockOrUnlockUser(short userOperation, String[] userNameList){
		try{
			return securityManager.lockOrUnlockUser(userOperation,userNameList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.lockOrUnlockUser(userOperation,userNameList);
		}
	}
	
	/**
	 * The policy is checked on the clear newPwd, and the retry encodes that same clear value again
	 * rather than reusing an encoded copy.
	 */
	public int resetPassword(String resetUserName, String newPwd){
		int result = checkPwd(newPwd);
		if(result<0){
			return result;
		}		
		try{
			return securityManager.resetPassword(resetUserName, SecPassword.encryptPwd(newPwd));
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.resetPassword(resetUserName, SecPassword.encryptPwd(newPwd));
		}
	}

	/**
	 * Only the new password is checked against the policy; the old one is encoded as well, so the
	 * server receives both in the same form.
	 */
	public int changeUserPassword(String userName, String oldPwd, String newPwd){
		int result = checkPwd(newPwd);
		if(result<0){
			return result;
		}
		try{
			return securityManager.changeUserPassword(userName, SecPassword.encryptPwd(oldPwd), SecPassword.encryptPwd(newPwd));
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.changeUserPassword(userName, SecPassword.encryptPwd(oldPwd), SecPassword.encryptPwd(newPwd));
		}
	}
	
	/**
	 * Returns a negative code from getSecurityPolicy unchanged, otherwise the result of
	 * SecPassword.checkPwdPolicy: 0, -3046, -3047, -3061 or -3060.
	 */
	private int checkPwd(String newPwd){
		SecurityPolicyHolder holder = new SecurityPolicyHolder();
		int result = getSecurityPolicy(holder);
		if(result<0){
			return result;
		}
		return SecPassword.checkPwdPolicy(newPwd,holder.value);		
	}
	
	public int getRoleData(String[] roleNameList, RoleSequenceHolder roleList){
		try{
			return securityManager.getRoleData(roleNameList, roleList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getRoleData(roleNameList, roleList);
		}		
	}
	
	public int createRole(Role[] roleList){
		try{
			return securityManager.createRole(roleList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.createRole(roleList);
		}		
	}
	
	public int deleteRole(String[] roleNameList){
		try{
			return securityManager.deleteRole(roleNameList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.deleteRole(roleNameList);
		}
	}
	
	public int updateRoleData(Role[] roleList){
		try{
			return securityManager.updateRoleData(roleList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.updateRoleData(roleList);
		}
	}
	
	public int getAccessPoints(AccessObjectNameSequenceHolder accessObjectList, AccessActionNameSequenceHolder accessActionList, AccessPointSequenceHolder accessPointList){
		try{
			return securityManager.getAccessPoints(accessObjectList, accessActionList, accessPointList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getAccessPoints(accessObjectList, accessActionList, accessPointList);
		}		
	}
	
	public int getSessionData(String[] sessionNameList, SessionSequenceHolder sessionList){
		try{
			return securityManager.getSessionData(sessionNameList,sessionList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getSessionData(sessionNameList,sessionList);
		}
	}

	public int createSession(UserLoginInfo loginInfo, SessionHolder session){
		// The password is encoded and written back into loginInfo before the try, so the retry
		// sends the value that is already encoded instead of encoding it twice. The caller's
		// object no longer holds the clear password after this call.
		String ecrpted = SecPassword.encryptPwd(loginInfo.password);
		loginInfo.password = ecrpted;
		try{
			return securityManager.createSession(loginInfo,session);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.createSession(loginInfo,session);
		}	
	}

	public int stopSession(String sessionName){
		try{
			return securityManager.stopSession(sessionName);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.stopSession(sessionName);
		}
	}
	
	public int getSecurityPolicy(SecurityPolicyHolder policy){
		// A cached policy short-circuits the remote call and reports 0; a policy fetched from the
		// server is placed in the holder but is not cached.
		if(this.policy!=null){
			policy.value = this.policy;
			return 0;
		}
		try{
			return securityManager.getSecurityPolicy(policy);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getSecurityPolicy(policy);
		}
	}
	
	/**
	 * The cache is updated only when the server returns 0, on the first attempt or on the retry,
	 * so a rejected policy never replaces the cached one. The caller's own instance is stored, so
	 * later changes to its fields are seen by getSecurityPolicy.
	 */
	public int resetSecurityPolicy(SecurityPolicy policy){
		try{
			int result =  securityManager.resetSecurityPolicy(policy);
			if(result==0){
				this.policy = policy;
			}
			return result;
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			int result =  securityManager.resetSecurityPolicy(policy);
			if(result==0){
				this.policy = policy;
			}
			return result;
		}
	}
	
	public int addClient(String userName, String[] ipList, NavigationServerServices client){
		return 0;
	}

	public boolean hasClient(String userName, String ipName){
		return false;
	}

	public int removeClient(String userName, String ipName, boolean killClient){
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations#getUserProfile(java.lang.String, com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHolder)
	 */
	public int getUserProfile(String userName,
		UserProfileDataSequenceHolder profileListHolder) {
		try{
			return securityManager.getUserProfile(userName,profileListHolder);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.getUserProfile(userName,profileListHolder);
		}
	}

	/* (non-Javadoc)
	 * @see com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations#saveUserProfile(java.lang.String, com.lorralix.cap.idl.SecurityManagement.UserProfileData[])
	 */
	public int saveUserProfile(String userName,
			UserProfileData[] profileList){
		try{
			return securityManager.saveUserProfile(userName,profileList);
		}catch(SystemException ex){
			CAP.trException(ex);
			relocate();
			return securityManager.saveUserProfile(userName,profileList);
		}		
	}

	public int refresh(){
		return 0;
	}

    public int addOperationName(java.lang.String[] accessActionList){
    	return 0;
    }

    public int addOperationObj(java.lang.String[] accessObjectList){
    	return 0;
    }

    public int deleteOperationName(java.lang.String[] accessActionList){
    	return 0;
    }

    public int deleteOperationObj(java.lang.String[] accessObjectList){
    	return 0;
    }
        
    public int deleteOperationObjCascade(java.lang.String[] accessActionList){
    	return 0;
    }
    
    public int updateOperationObjCascade(java.lang.String[] oldAccessActions,
			java.lang.String[] newAccessActions){
    	return 0;
    }

    public int createAccessPoints(AccessPoint[] accessPointList){
    	return 0;
    }

    public int deleteAccessPoints(java.lang.String[] accessPointNameList){
    	return 0;
    }
	
}
