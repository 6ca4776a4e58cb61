/*
 * Keeps an in-memory cache of security users, their profile attributes, per-user failed-login
 * counts and the password and lock policy, loaded from SecUserDbManager and kept in step with it.
 * initUserMgr must run first because the tables start empty, and refresh reloads the users later.
 * Methods that change users, profiles or the policy mostly call SecUserDbManager first and touch
 * the cache only when it returns a non-negative code, and user changes are then announced through
 * SecNotifyMgr. Every method that locks two tables takes userTable_ first. Login terminal checks
 * match a client IP against profile attributes written as ip[@mask].
 */
package com.lorralix.cap.Sec.mgr;

import com.lorralix.cap.Sec.SecManager;
import com.lorralix.cap.Sec.corba.SecNotifyMgr;
import com.lorralix.cap.Sec.db.SecUserDbManager;
import com.lorralix.cap.Sec.util.SecRole;
import com.lorralix.cap.Sec.util.SecUser;
import com.lorralix.cap.Sec.util.SecUtils;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.SecurityManagement.GroupData;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.idl.SecurityManagement.UserProfileData;
import com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHolder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds only static state and methods, so one cache is shared by every caller in the JVM.
 */
public class UserManager {
	/**
	 * Keyed by user name. Once loaded, each SecUser's secRoleVect holds SecRole objects.
	 */
	private static Hashtable userTable_ = null; // Collection of SecUser object.
	/**
	 * Keyed by user name, and each value is a Hashtable from attribute name to attribute value. A
	 * user with no profile rows at load time has no entry until saveUserProfileData creates one.
	 */
	private static Hashtable userProfileDataTable_ = null;// Collection of UserProfileData object.
	// Login failed times per user name.
	// The times are reset when the user is locked or unlocked.
	private static Hashtable userLoginFailedTable_ = null;
	
	/**
	 * Replaced in the static block and again by initUserMgr with the database policy.
	 * resetSecurityPolicy changes its fields in place instead of swapping the object.
	 */
	private static SecurityPolicy policy_ = new SecurityPolicy();
	
	static {
		// The arguments are initial capacity 500 and load factor 500. By the Hashtable threshold
		// rule (capacity times load factor), the table rehashes only after about 500 * 500 =
		// 250000 entries.
		userTable_ = new Hashtable(500, 500);
		userProfileDataTable_ = new Hashtable(500, 500);
		userLoginFailedTable_ = new Hashtable(500, 500);
		
		// Built-in policy used until initUserMgr loads the one stored in the database.
		policy_ =  new SecurityPolicy((short)1, (short)0, (short)0, (short)0,
                60, (short)3, 30, (short)3);
	}
	
	/** 
	 * Init UserManager. Load role list.
	 * Put all user object into userTable_ &
	 * Put all user data into userProfileDataTable_.
	 */
	public static int initUserMgr() {
		CAP.trDebug("UserManager::initUserMgr {");
		
		// Both user tables stay locked for the whole load, so readers that lock userTable_ never
		// see a partly built cache.
		synchronized(userTable_) {
			synchronized(userProfileDataTable_) {
				// Get user object list.
				SecUser[] secUserList = SecUserDbManager.getSecUserList(null);
				// Get all role objects.
				SecRole[] secRoleList = RoleManager.getRoleList(null);
				
				// Returns before touching any table when either database read fails, so the tables
				// stay as they were.
				if (secUserList == null || secRoleList == null)
					return -3999;
				
				for (int iterUser = 0; iterUser < secUserList.length; iterUser++) {
					Vector userRoleVect = new Vector(); 
					// The vector from the database is checked for role ids as Long values, and the
					// loop below swaps it for the matching SecRole objects. Example: ids [2, 5]
					// against roles with ids 1, 2 and 3 give a vector holding only role 2, and id
					// 5 is dropped.
					Vector userRoleIdVect = secUserList[iterUser].secRoleVect;
					// Traverse all of the role and assign corresponding  
					// role object to user
					for (int iterRole = 0; iterRole < secRoleList.length; iterRole++) {
						if (userRoleIdVect.contains(new Long(secRoleList[iterRole].roleId))) {
							userRoleVect.add(secRoleList[iterRole]);
						}
					}
					secUserList[iterUser].secRoleVect = userRoleVect;
					userTable_.put(secUserList[iterUser].userName, secUserList[iterUser]);
					
					CAP.trDebug("User: " + secUserList[iterUser].toString());
					
					// Get user profile.
					long userId = secUserList[iterUser].userId;
					UserProfileData[] data = SecUserDbManager.getUserProfileData(userId);
					
					// A null result leaves the user with no profile entry rather than an empty
					// one.
					if (data != null) {
						Hashtable profileDataTab = new Hashtable();
						for (int iterData = 0; iterData < data.length; iterData++) {
							profileDataTab.put(data[iterData].attrName, data[iterData].attrValue);
							CAP.trDebug("User: " + secUserList[iterUser].userName + " " 
										+ data[iterData].attrName +" = " + data[iterData].attrValue);
						}
						userProfileDataTable_.put(secUserList[iterUser].userName, profileDataTab);
					}
					// Every loaded user starts with zero failed logins. handleUserLogin and
					// handleUserPwdFailed require this entry to exist.
					userLoginFailedTable_.put(secUserList[iterUser].userName, new Integer(0));
				}
			}
			
			// Taken while userTable_ is still held, so changeUserPassword and handleUserPwdFailed,
			// which read policy_ under that lock, wait until the policy is loaded.
			synchronized(policy_) {
				SecurityPolicy dbPolicy =  SecUserDbManager.getSecurityPolicy(); 
				// A missing database policy falls back to a default-constructed SecurityPolicy,
				// not to the one built in the static block.
				if(dbPolicy == null) {
					CAP.trError("ERROR:: Security Policy empty !");
					policy_ =  new SecurityPolicy();
				}else {
					CAP.trDebug("Policy Length: " + dbPolicy.pwdLength 
								+ " SpecChars: " + dbPolicy.numOfspecialChar
								+ " ErrToLock: " + dbPolicy.numOfErrorPwdToLock );
					
					policy_ = dbPolicy;
				}
			}
		}
		
		CAP.trDebug("UserManager::initUserMgr }");
		return 0;
	}
    
    /** 
	 * Refresh UserManager. 
	 * clear userTable_ & userProfileDataTable_ and reload them. 
	 */
	public static int refresh() {
		CAP.trDebug("UserManager::refresh {");
		
		synchronized(userTable_) {
			synchronized(userProfileDataTable_) {
				// Get user object list.
				SecUser[] secUserList = SecUserDbManager.getSecUserList(null);
				// Get all role objects.
				SecRole[] secRoleList = RoleManager.getRoleList(null);
				
				// The tables are cleared only after both lists load, so a failed read leaves the
				// old cache in place.
				if (secUserList == null || secRoleList == null)
					return -3999;
				
			    // userLoginFailedTable_ is not cleared here. The loop resets each loaded user's
			    // count to zero, and entries for names no longer loaded stay.
			    userTable_.clear();
			    userProfileDataTable_.clear();
				
				for (int iterUser = 0; iterUser < secUserList.length; iterUser++) {
					Vector userRoleVect = new Vector(); 
					Vector userRoleIdVect = secUserList[iterUser].secRoleVect;
					// Traverse all of the role and assign corresponding  
					// role object to user
					for (int iterRole = 0; iterRole < secRoleList.length; iterRole++) {
						if (userRoleIdVect.contains(new Long(secRoleList[iterRole].roleId))) {
							userRoleVect.add(secRoleList[iterRole]);
						}
					}
					secUserList[iterUser].secRoleVect = userRoleVect;
					userTable_.put(secUserList[iterUser].userName, secUserList[iterUser]);
					
					CAP.trDebug("User: " + secUserList[iterUser].toString());
					
					// Get user profile.
					long userId = secUserList[iterUser].userId;
					UserProfileData[] data = SecUserDbManager.getUserProfileData(userId);
					
					if (data != null) {
						Hashtable profileDataTab = new Hashtable();
						for (int iterData = 0; iterData < data.length; iterData++) {
							profileDataTab.put(data[iterData].attrName, data[iterData].attrValue);
							CAP.trDebug("User: " + secUserList[iterUser].userName + " " 
										+ data[iterData].attrName +" = " + data[iterData].attrValue);
						}
						userProfileDataTable_.put(secUserList[iterUser].userName, profileDataTab);
					}
					userLoginFailedTable_.put(secUserList[iterUser].userName, new Integer(0));
				}
			}
		}
		
		CAP.trDebug("UserManager::refresh }");
		return 0;
	}
	
	/**
	 * Returns true as soon as any cached user holds the role. Vector.contains compares with
	 * SecRole.equals, so the match follows that method.
	 */
	public static boolean checkRoleExistency(SecRole secRole) {
		CAP.trDebug("RoleManager::checkRoleExistency {");
		
		synchronized(userTable_) {
			Iterator iterUser = userTable_.keySet().iterator();
			SecUser secUser = null;
			while (iterUser.hasNext()) {
				secUser = (SecUser)userTable_.get(iterUser.next());
				if(secUser.secRoleVect.contains(secRole)) {
					return true;
				}
			}
		}
		
		CAP.trDebug("RoleManager::checkRoleExistency }");
		return false;
	}

	/**
     * 
     * @param groupID Assume the group data in cache.
     */
	public static SecUser[] getUserList(long groupID) {
		// Gathers the group plus the groups GroupManager.getAllSubGroups returns, as Long ids, and
		// a null result leaves only the group itself. Example: group 7 with sub-groups 8 and 9
		// gives [8, 9, 7], and every cached user whose groupID is one of these is returned.
		List groupIDList = new ArrayList();
		GroupData[] data = GroupManager.getAllSubGroups(groupID);
		if(data != null) {
			for(int i = 0; i < data.length; i++) {
				groupIDList.add(new Long(data[i].id));
			}
		}
		groupIDList.add(new Long(groupID));
		List userList = new ArrayList();
		synchronized(userTable_) {
			Iterator userItor = userTable_.values().iterator();
			while(userItor.hasNext()) {
				SecUser secUser = (SecUser)userItor.next();
				if(groupIDList.contains(new Long(secUser.groupID))) {
					userList.add(secUser);
				}
			}
			
		}
		// Returns an empty array, never null, when no user matches.
		return (SecUser[])userList.toArray(new SecUser[userList.size()]);
	}
	
	/**
	 * Returns every cached user for a null name, a one-element array for a known name, and null
	 * for an unknown name, so callers must check for null.
	 */
	public static SecUser[] getUserList(String userName) {
		CAP.trDebug("UserManager::getUserList {");

		SecUser[] result = null;
		synchronized(userTable_) {
			if(userName == null) {
				int numOfUser = userTable_.size();
				result = new SecUser[numOfUser];
				result = (SecUser[])userTable_.values().toArray(result);
				
				CAP.trDebug("Return user number " + numOfUser);
			} else if(userTable_.containsKey(userName)) {
				result = new SecUser[1];
				result[0] = (SecUser)userTable_.get(userName);

				CAP.trDebug("Return single user.");
			} else {
				CAP.trError("ERROR:: UserManager::getUserList return zero objects!");
			}
		}
		
		if(result != null) {
			for(int iter = 0; iter < result.length; iter++) {
				CAP.trDebug(result[iter].userName);
			}
		}
		
		CAP.trDebug("UserManager::getUserList }");
		return result;
	}	
	
	/**
	 * Returns 0 when all checks pass. The checks do not stop early and a later failure overwrites
	 * an earlier code, so -2042 wins over -3050: an unknown group plus an empty name gives -2042.
	 * Name and password must have 1 to 100 characters, and a non-null description at most 200.
	 */
	public static int checkUserDataPara(UserData userData) {
		CAP.trDebug("UserManager::checkUserDataPara {");
		
		int result = 0;
		
		if(userData == null) {
			result = -2042;
		} else {
			// Check user group.
			if(! GroupManager.haveGroup(userData.groupID)) {
				result = -3050;
			}
			// Check user name if user name is null or length is too much.
			if(userData.userName == null || userData.userName.length() == 0 
					|| userData.userName.length() > 100 ) {
				result = -2042;
			}
			
			// Check user password if password is null or length is too much.
			if(userData.userPassword == null || userData.userPassword.length() == 0 
					|| userData.userPassword.length() > 100 ) {
				result = -2042;
			}
			
			// Check user description.
			if(userData.userDescription != null 
					&& userData.userDescription.length() > 200) {
				result = -2042;
			}
		}
		
		CAP.trDebug("UserManager::checkUserDataPara }");
		return result;
	}
	
	/**
	 * 
	 * @param userList
	 * @return 0 or positive on success, negative error code otherwise.
	 */
	public static int createUser(UserData[] userList) {

		CAP.trDebug("UserManager::createUser {");

		int result = 0;
		int iter = 0;
		
		int failure = 0;
		for(iter = 0; iter < userList.length; iter++) {
			CAP.trDebug("createUser obj " + userList[iter].userName);
			result = 0;
			String secUserName = userList[iter].userName;
			synchronized(userTable_) {
				SecUser secUser = null;
				if(! userTable_.containsKey(secUserName)) {
					// Initialize the user object.
					secUser = new SecUser(userList[iter]);
					
					// A null role list means an unknown role and fails the user with -3012. An
					// empty array adds nothing, so that name is skipped, and only the first
					// matching role is taken.
					for(int iterRole = 0; iterRole < userList[iter].roleNameList.length; iterRole++) {
						String secRoleName = userList[iter].roleNameList[iterRole];

						CAP.trDebug("Check role name " + secRoleName);
						// Check role name. Get the role list according to the role name.
						SecRole[] secRole = RoleManager.getRoleList(secRoleName);
						
						if(secRole == null) { // If the role don't exist, return error.
							CAP.trError("ERROR: UserManager::createUser role " 
									+ secRoleName + " don't exist!");
							
							result = -3012;
							break;
						} else if(secRole.length > 0) { // Put the found role into user object.
							secUser.secRoleVect.add(secRole[0]);
						}
					}
					
					if(result == 0) {
						CAP.trDebug("UserManager::createUser check password successful!");
						// Only a non-negative code lets the role relations below be written.
						result = (int)SecUserDbManager.addUserObj(secUser);
					} else {
						CAP.trError("ERROR:: UserManager::createUser failed check parameters.");
					}
					
					if(result >= 0) {
						CAP.trDebug("UserManager::createUser create User Info object successful!");

						CAP.trDebug("Put the user ID to user object. ");
						Iterator iterRole = secUser.secRoleVect.iterator();
						// Stops at the first relation insert that returns a negative code, and the
						// user is then neither cached nor announced.
						while(result >= 0 && iterRole.hasNext()) {
							SecRole secRoleToAdd = (SecRole)iterRole.next();
							result = (int)SecUserDbManager.addUserRoleRelation(
									secUser.userId, secRoleToAdd.roleId);
						}
					}
					
					if(result >= 0) {
						CAP.trDebug("UserManager::createUser add user role relation successful!");
						// Put the new object into the Hashtable.
						userTable_.put(secUserName, secUser);
						// A new user starts with zero failed logins, as users do after
						// initUserMgr.
						userLoginFailedTable_.put(secUserName, new Integer(0));
						
						// Send the notification.
						SecNotifyMgr.notifySecUserDataCreation(userList[iter]);
					} else {
						CAP.trError("ERROR:: UserManager::createUser create DB user obj failed!");
					}
				} else {
					CAP.trError("ERROR: UserManager::createUser failed - already exist!");
					result = -3021;
				}
			}
			// Keeps only the first failure, so a later success cannot hide it.
			if(result < 0 && failure == 0) {
				failure = result;
			}
		}

		CAP.trDebug("UserManager::createUser }");
		return (failure < 0) ? failure : result;
	}
	
	/**
	 * Replaces a cached user with a new SecUser built from the request plus the old id, session
	 * count, password history, password time and lock state. Returns the first negative code, else
	 * the last result, as createUser does. -3022 marks an unknown name.
	 */
	public static int updateUser(UserData[] userList) {

		CAP.trDebug("UserManager::updateUser {");

		int result = 0;
		int iter = 0;
		
		int failure = 0;
		for(iter = 0; iter < userList.length; iter++) {
			CAP.trDebug("UpdateUser obj " + userList[iter].userName);
			result = 0;
			String secUserName = userList[iter].userName;
			synchronized(userTable_) {
				SecUser newUser = null;
				if(userTable_.containsKey(secUserName)) {
					SecUser oldUser = (SecUser)userTable_.get(secUserName);
					
					newUser = new SecUser();
					newUser.groupID = userList[iter].groupID;
					newUser.userId = oldUser.userId;
					
					newUser.userName = userList[iter].userName;
					newUser.userPassword = userList[iter].userPassword;
					newUser.creationTime = userList[iter].creationTime;
					newUser.secRoleVect = new Vector();
					// These three policy fields are set to 1 for every updated user, whatever the
					// current policy holds.
					newUser.policyPWdLen = 1;
					newUser.policyNumOfSpecChars = 1;
					newUser.policyNumOfErrToLock = 1;
					newUser.userDescription = userList[iter].userDescription;
					newUser.logininSessionCount = oldUser.logininSessionCount;
					newUser.hisPwdList = oldUser.hisPwdList;
					newUser.pwdCreateTime = oldUser.pwdCreateTime;

					newUser.lockState = oldUser.lockState;
					
					// Same role lookup as createUser: a null result fails with -3012, and an empty
					// array skips the name.
					for(int iterRole = 0; iterRole < userList[iter].roleNameList.length; iterRole++) {
						String secRoleName = userList[iter].roleNameList[iterRole];

						CAP.trDebug("Check role name " + secRoleName);
						// Check role name. Get the role list according to the role name.
						SecRole[] secRole = RoleManager.getRoleList(secRoleName);
						
						if(secRole == null) { // If the role don't exist, return error.
							CAP.trError("ERROR: UserManager::updateUser role " 
									+ secRoleName + " don't exist!");
							
							result = -3012;
							break;
						} else if(secRole.length > 0) { // Put the found role into user object.
							newUser.secRoleVect.add(secRole[0]);
						}
					}
					
					if(result == 0) {
						CAP.trDebug("UserManager::updateUser check password successful!");
						result = (int)SecUserDbManager.updateUserObj(newUser);
					} else {
						CAP.trError("ERROR:: UserManager::updateUser failed check parameters.");
					}
					
					if(result >= 0) {
						CAP.trDebug("UserManager::updateUser update User Info object successful!");
						// Delete the user/role relationship.
						Iterator iterDelRole = oldUser.secRoleVect.iterator();
						while(result >= 0 && iterDelRole.hasNext()) {
							SecRole secRoleToDel = (SecRole)iterDelRole.next();
							result = (int)SecUserDbManager.deleteUserRoleRelation(
									oldUser.userId, secRoleToDel.roleId);
						}
						
						// Add the user/role relationship.
						Iterator iterAddRole = newUser.secRoleVect.iterator();
						while(result >= 0 && iterAddRole.hasNext()) {
							SecRole secRoleToAdd = (SecRole)iterAddRole.next();
							result = (int)SecUserDbManager.addUserRoleRelation(
								newUser.userId, secRoleToAdd.roleId);
						}
					}
					
					if(result >= 0) {
						CAP.trDebug("UserManager::createUser add user role relation successful!");
						// Put the new object into the Hashtable.
						userTable_.put(secUserName, newUser);
						// Updating a user also clears its failed-login count.
						userLoginFailedTable_.put(secUserName, new Integer(0));

						SecNotifyMgr.notifySecUserDataModification(userList[iter]);
					} else {
						CAP.trError("ERROR:: UserManager::updateUser update DB user obj failed!");
					}
				} else {
					CAP.trError("ERROR: UserManager::updateUser failed - Don't exist!");
					result = -3022;
				}
			}
			if(result < 0 && failure == 0) {
				failure = result;
			}
		}

		CAP.trDebug("UserManager::updateUser }");
		return (failure < 0) ? failure : result;
	}
	
	/**
	 * Delete user by user name. Delete the user profile data too. 
	 * @param userNameList
	 * @return 0 or positive on success, negative error code otherwise.
	 */
	public static int deleteUser(String[] userNameList) {
		CAP.trDebug("UserManager::deleteUser {");
		
		int result = 0;
		int iter = 0;
		
		for(iter = 0; iter < userNameList.length; iter++) {
			CAP.trDebug("deleteUser obj " + userNameList[iter]);
			synchronized(userTable_) {
				SecUser secUser = (SecUser)userTable_.get(userNameList[iter]);
				if(secUser != null) {
					if(secUser.logininSessionCount > 0) {
						CAP.trDebug("User is logined!" + userNameList[iter]);
						result = -502;
						break;
					}
				    // Delete the user profile data.
					SecUserDbManager.deleteUserProfileData(secUser.userId, null);
					// Delete the user object.
					result = (int)SecUserDbManager.deleteUser((SecUser)userTable_.get(userNameList[iter]));
					
					if(result < 0) {
						CAP.trError("ERROR: UserManager::deleteUser " + userNameList[iter] + " failed.");
						break;
					} else {
						CAP.trDebug("UserManager::deleteUser " + userNameList[iter] + " successful!");
						// The user is dropped from all three tables, so a later createUser with
						// the same name passes the duplicate check.
						userTable_.remove(userNameList[iter]);
						userProfileDataTable_.remove(userNameList[iter]);
						userLoginFailedTable_.remove(userNameList[iter]);
						
						SecNotifyMgr.notifySecUserDataDeletion(userNameList[iter]);
					}
				} else {
					CAP.trError("ERROR: UserManager::deleteUser " + userNameList[iter] + " don't exist!");
				}
			}
		}

		CAP.trDebug("UserManager::deleteUser }");
		return result;
	}
	
	/**
	 * Sets a new password without asking for the old one and without the history check
	 * changeUserPassword applies. The cached password changes only after the database update
	 * succeeds, and -3022 marks an unknown user.
	 */
	public static long resetUserPwd(String resetUserName, String newPwd) {

		CAP.trDebug("UserManager::resetUserPwd {");
		long result = 0;

		synchronized(userTable_) {
			SecUser secUser = null;
			if(! userTable_.containsKey(resetUserName)) {
				CAP.trError("ERROR: UserManager::resetUserPwd failed - User don't exist!");
				result = -3022;
			} else {
				secUser = (SecUser)userTable_.get(resetUserName);
				result = SecUserDbManager.updateUserPassword(secUser, newPwd);
				
				if(result < 0) {
					CAP.trError("ERROR: UserManager::resetUserPwd failed update DB user possward. ");
				} else {
					CAP.trDebug("Update user " + resetUserName +" Pwd");
					secUser.userPassword = newPwd;
				    UserData userData = secUser.toDto();
					SecNotifyMgr.notifySecUserDataModification(userData);
				}
			}
		}
		
		CAP.trDebug("UserManager::resetUserPwd }");
		return result;
	}
	
	public static long changeUserPassword(String userName, String oldPwd, String newPwd) {

		CAP.trDebug("UserManager::changeUserPassword {");
		long result = 0;

		synchronized(userTable_) {
			SecUser secUser = null;
			if(! userTable_.containsKey(userName)) {
				CAP.trError("ERROR: UserManager::resetUserPwd failed - User don't exist!");
				result = -3022;
			} else {
				secUser = (SecUser)userTable_.get(userName);
				// The old password is compared with the plain string held in the cache. Codes:
				// -3022 unknown user, -3023 wrong old password, -2042 new password empty or over
				// 100 characters, -3063 new password found in recent history.
				if (! secUser.userPassword.equals(oldPwd)) {
					result = -3023;
				} else {
					if(newPwd == null || newPwd.length() == 0 || newPwd.length() > 100) {
						result = -2042;
					} else if (policy_.pwdNotSameNum > 0 && secUser.hisPwdList.size() > 0) {
						List pwdList = SecUtils.subList(secUser.hisPwdList, policy_.pwdNotSameNum);
						if (pwdList.contains(newPwd)) {
							result = -3063;
						}
					}
					// result is still 0 here unless one of the checks above set a negative code.
					if (result >= 0) {
						result = SecUserDbManager.updateUserPassword(secUser, newPwd);
						
						if(result < 0) {
							CAP.trError("ERROR: UserManager::resetUserPwd failed update DB user possward. ");
						} else {
							CAP.trDebug("Change user " + userName +" Pwd");
							secUser.userPassword = newPwd;
						    UserData userData = secUser.toDto();
							SecNotifyMgr.notifySecUserDataModification(userData);
						}						
					}
				}
			}
		}
		
		CAP.trDebug("UserManager::resetUserPwd {");
		return result;
	}

	/**
	 * Operation 1 locks (state 1), and any other value unlocks (state 2). Unknown names are logged
	 * and left out, and the rest go to the database in one lockOrUnlockUser2 call, even when none
	 * remain. Only if that call succeeds are the cached users updated: lock time set to now on
	 * lock and to 0 on unlock, failed-login count reset, and a modification notice sent for each.
	 */
	public static long lockOrUnlockUser(short userOperation, String[] userNameList) {

		CAP.trDebug("UserManager::lockOrUnlockUser {");
		long result = 0;

		long newLockState = -1;
		if(userOperation == 1) {
			CAP.trDebug("Lock User list.");
			newLockState = 1;
		} else {
			CAP.trDebug("Unlock User list.");
			newLockState = 2;
		}
		
		// Builds the joined name list for the trace only.
		StringBuffer sb = new StringBuffer();
		for(int iter = 0; iter < userNameList.length; iter++) {
			sb.append(userNameList[iter] + " / ");
		}
		
		CAP.trDebug("User List: " + sb.toString());
		
		synchronized(userTable_){
			synchronized(userLoginFailedTable_){
				Vector userToOper = new Vector();
				
				SecUser secUser = null;
				// Check input user and set to new lock state.
				for(int iterUser = 0; iterUser < userNameList.length; iterUser++) {
					secUser = (SecUser)userTable_.get(userNameList[iterUser]);
					if(secUser == null) {
						CAP.trError("ERROR: UserManager::lockOrUnlockUser user " 
								+ userNameList[iterUser] + " don't exist!");
					} else {
						// Add to the list to update.
						userToOper.add(secUser);
					}
				}
				// Update all of the users in DB.
				result = SecUserDbManager.lockOrUnlockUser2(userToOper, newLockState);
				
				if(result < 0) {
					CAP.trError("ERROR: UserManager::lockOrUnlockUser failed update DB user lock state. ");
				} else {
					for(int i = 0; i < userToOper.size(); i++){
						secUser = (SecUser)userToOper.get(i);
						//Update the user memory object.
						secUser.lockState = newLockState;
						if(newLockState == 1) {
							secUser.lockTime = System.currentTimeMillis();
						} else {
							secUser.lockTime = 0;	
						}
						CAP.trDebug("Update user " + secUser.userName
								+" lockState to " +newLockState);

						// Reset user logged failed times.
						Integer failedTimes = (Integer)userLoginFailedTable_.get(secUser.userName);
						failedTimes = new Integer(0);
						userLoginFailedTable_.put(secUser.userName, failedTimes);

						// Send Notifications
						String[] roleNameList = new String[secUser.secRoleVect.size()];
						// Get Role list.
						for(int cpt = 0; cpt < secUser.secRoleVect.size(); cpt++) {
							roleNameList[cpt] = ((SecRole)secUser.secRoleVect.get(cpt)).roleName;
						}
						UserData userData = secUser.toDto();
						
						SecNotifyMgr.notifySecUserDataModification(userData);
					}
				}
			}
		}
		CAP.trDebug("UserManager::lockOrUnlockUser {");
		return result;
	} 
	
	/**
	 * Reads profile rows from the database, not from userProfileDataTable_. holder.value is always
	 * set, to an empty array when the user is unknown (-3999) or the database read returns null
	 * (-501).
	 */
	public static int getUserProfileData(String userName, 
			UserProfileDataSequenceHolder holder) {
		CAP.trDebug("UserManager::getUserProfileData {");
		
		int result = 0;
		
		UserProfileData[] userProfileDataList = null;
		synchronized(userTable_) {
			synchronized(userProfileDataTable_) {
				if(userTable_.containsKey(userName)) {
					SecUser secUser = (SecUser)userTable_.get(userName);
					long userId = secUser.userId;
					userProfileDataList = SecUserDbManager.getUserProfileData(userId);
				
					if (userProfileDataList == null){
						CAP.trDebug("ERROR:: UserManager::getUserProfileData CONNECT DB failed!");
						result = -501;
					} else {
						CAP.trDebug("UserManager::getUserProfileData Get User Profile Data successfully!");
					}
				} else {
					CAP.trError("ERROR:: UserManager::getUserProfileData User don't exist!");
					result = -3999;
				}
			}
		}
		if(userProfileDataList == null) {
			userProfileDataList = new UserProfileData[0];
		}
		
		holder.value = userProfileDataList;
		
		CAP.trDebug("UserManager::getUserProfileData }");
		return result;
	}
	
	/**
	 * Saves each listed attribute and keeps the cached profile table in step, leaving unlisted
	 * attributes alone. An unchanged value is skipped, a changed one is deleted and then saved
	 * again, and a new one is saved. Returns 0, -3022 for an unknown user, or the last negative
	 * database code.
	 */
	public static int saveUserProfileData(String userName, 
			UserProfileData[] userProfileDataList) {
		CAP.trDebug("UserManager::saveUserProfileData {");
		
		int result = 0;
		synchronized(userTable_) {
			synchronized(userProfileDataTable_) {
				if(userTable_.containsKey(userName)) {
					SecUser secUser = (SecUser)userTable_.get(userName);
					long userId = secUser.userId;
					// Creates the cached profile table on first save for a user who had no profile
					// rows at load time.
					if(! userProfileDataTable_.containsKey(userName)) {
						Hashtable dataTable = new Hashtable();
						userProfileDataTable_.put(userName, dataTable);
					}
					
					if(userProfileDataTable_.containsKey(userName)) {
						Hashtable dataTable = (Hashtable)userProfileDataTable_.get(userName);
						
						for(int iterData = 0; iterData < userProfileDataList.length; iterData++) {
							if(dataTable.containsKey(userProfileDataList[iterData].attrName)) {
								String value = (String)dataTable.get(userProfileDataList[iterData].attrName);
								if(value.equals(userProfileDataList[iterData].attrValue)) {
									CAP.trDebug("User " + userName
											+ " Key " + userProfileDataList[iterData].attrName
											+ " Value " + userProfileDataList[iterData].attrValue
											+" Don't change!");
								} else {
									CAP.trDebug("User " + userName
											+ " Key " + userProfileDataList[iterData].attrName
											+ " Value " + userProfileDataList[iterData].attrValue
											+" Changed!");

									// Delete old value in database table.
									long dbResult = SecUserDbManager.deleteUserProfileData(userId, 
											userProfileDataList[iterData].attrName);
									// If the delete fails, the cache keeps the old value. If the
									// delete works but the save fails, the attribute is removed
									// from the cache, since its old row is already gone.
									if(dbResult >= 0) {
										// Store new value into database table by iterate.
										dbResult = SecUserDbManager.saveUserProfileData(userId, 
												userProfileDataList[iterData].attrName,
												userProfileDataList[iterData].attrValue);
										if(dbResult >= 0) {
											dataTable.put(userProfileDataList[iterData].attrName, 
													userProfileDataList[iterData].attrValue);
										} else {
											dataTable.remove(userProfileDataList[iterData].attrName);
										}
									}
									if(dbResult < 0) {
										result = (int)dbResult;
									}
								}
							} else {
								CAP.trDebug("User " + userName
										+ " Key " + userProfileDataList[iterData].attrName
										+ " Value " + userProfileDataList[iterData].attrValue
										+" Added!");
								// Store new value into database table by iterate.
								long dbResult = SecUserDbManager.saveUserProfileData(userId, 
										userProfileDataList[iterData].attrName,
										userProfileDataList[iterData].attrValue);
								if(dbResult >= 0) {
									dataTable.put(userProfileDataList[iterData].attrName, 
											userProfileDataList[iterData].attrValue);
								} else {
									result = (int)dbResult;
								}
							}
						}
					}
				} else {
					result = -3022;
				}
			}
		}
		CAP.trDebug("UserManager::saveUserProfileData }");
		return result;
	}
	
	/** 
	 * Handle the user login actions. Check that the user object exists.
	 * Reset user login error times.
	 * @param userName
	 * @return 0 successful. Negative error code otherwise.
	 */
	public static int handleUserLogin(String userName) {
		CAP.trDebug("UserManager::handleUserLogin {");
		
		int result = 0;
		synchronized(userTable_) {
			synchronized(userLoginFailedTable_) {
				SecUser secUser = null;
				Integer failedTimes = null;
				
				if(userTable_.containsKey(userName)) {
					secUser = (SecUser)userTable_.get(userName);
				}
				
				if(userLoginFailedTable_.containsKey(userName)) {
					failedTimes = (Integer)userLoginFailedTable_.get(userName);
				}
				// Reset user login error times to 0.
				if(failedTimes != null && secUser != null) {
					CAP.trDebug("User Login OK and reset the failed times!");
					failedTimes = new Integer(0);
					userLoginFailedTable_.put(userName, failedTimes);
				} else {
					result = -3999;
				}
			}
		}
		
		CAP.trDebug("UserManager::handleUserLogin }");
		return result;
	}
	
	/** 
	 * Handle a failed password check. Check that the user object exists.
	 * Add the user login error times. If error times reach the configured limit, lock the DB user and
	 * change the user object memory. Reset user login error times;
	 * @param userName
	 * @return 0 successful. Negative error code otherwise.
	 */
	public static int handleUserPwdFailed(String userName) {
		CAP.trDebug("UserManager::handleUserPwdFailed {");
		
		int result = 0;
		synchronized(userTable_) {
			synchronized(userLoginFailedTable_) {
				SecUser secUser = null;
				Integer failedTimes = null;
				if(userTable_.containsKey(userName)) {
					secUser = (SecUser)userTable_.get(userName);
				}
				if(userLoginFailedTable_.containsKey(userName)) {
					failedTimes = (Integer)userLoginFailedTable_.get(userName);
				}
				if(failedTimes != null && secUser != null) {
					// A limit of zero or less turns locking off, and then the count is not
					// increased either.
					if (policy_.numOfErrorPwdToLock <= 0){
						 CAP.trDebug("account-locking function disabled:" +policy_.numOfErrorPwdToLock);
					}else if(failedTimes.shortValue() >= policy_.numOfErrorPwdToLock - 1) {
						CAP.trError("User failed " + failedTimes.shortValue() + 
								" and over " + policy_.numOfErrorPwdToLock + " times locked!");
						String content ="";
						// lockOrUnlockUser sets the same state again after its database update and
						// resets the count to zero. It re-enters the userTable_ and
						// userLoginFailedTable_ monitors already held here, which Java's reentrant
						// monitors allow.
						secUser.lockState = 1;
						String[] nameList = new String[1];
						nameList[0] = userName;
						short userOperation = 1;
						String sessionID = new String("INTERNAL_SESSION");
						// The lock result becomes the return value, so a database failure comes
						// back as a negative code.
						result = (int) lockOrUnlockUser(userOperation, nameList);
						content = SecManager.resources.getString(SecManager.KEY_LOG_LOGIN_LOCK, new String[]{userName});
						SecNotifyMgr.notifyUserLoginAttempts(userName);
						// log lock user operation to log message system
						String logComponent = SecManager.resources.getString(SecManager.KEY_LOG_COMPONENT);
						String logUser =  SecManager.resources.getString(SecManager.KEY_LOG_USER);
						// Records the lock as a log entry with the localized message built above.
						CAP.log(logComponent, logUser, (short) 1, content);
					} else {
						CAP.trDebug("Error number increased ++ to " + failedTimes.shortValue());
						failedTimes = new Integer(failedTimes.intValue() + 1);
						userLoginFailedTable_.put(userName, failedTimes);
					}
				} else {
					result = -3999;
				}
			}
		}
		
		
		CAP.trDebug("UserManager::handleUserPwdFailed }");
		return result;
	}


    /**
     * get a copy of the current security policy.
     * @return SecurityPolicy 
     */
    public static SecurityPolicy getSecurityPolicy(){
    	CAP.trDebug("UserManager::getSecurityPolicy {");
    	// Copies field by field, so callers cannot change policy_ through the returned object. The
    	// read takes no lock.
    	SecurityPolicy policy = new SecurityPolicy();
    	policy.pwdLength = (policy_.pwdLength); 
        	
    	policy.numOfspecialChar = policy_.numOfspecialChar;
    	policy.numOfNumChar = policy_.numOfNumChar;
    	policy.numOfNormalChar = policy_.numOfNormalChar;
    	policy.sessionTimeout = policy_.sessionTimeout;
    	policy.numOfErrorPwdToLock = policy_.numOfErrorPwdToLock;
    	policy.pwdValidPeriod = policy_.pwdValidPeriod;
    	policy.pwdNotSameNum = policy_.pwdNotSameNum;
    	
    	CAP.trDebug("UserManager::getSecurityPolicy }");
    	return policy;
    }
    
    /**
	 * Reset the user security policy.
	 * @param policy
	 * @return 0 or positive on success, negative error code otherwise.
	 */
    public static int resetSecurityPolicy(SecurityPolicy policy){
    	CAP.trDebug("UserManager::resetSecurityPolicy {");

    	int result = 0;
        
		// The database is written first, and the cached fields change only on success. Fields are
		// copied in place, so the policy_ object other code locks on stays the same.
		synchronized(UserManager.policy_) {
			result = (int) SecUserDbManager.resetSecurityPolicy(policy);
					
	    	if(result >= 0) {
		    	policy_.pwdLength = policy.pwdLength;	
		    	policy_.numOfspecialChar = policy.numOfspecialChar;
		    	policy_.numOfNumChar = policy.numOfNumChar;
		    	policy_.numOfNormalChar = policy.numOfNormalChar;
		    	policy_.sessionTimeout = policy.sessionTimeout;
		    	policy_.numOfErrorPwdToLock = policy.numOfErrorPwdToLock;
		    	policy_.pwdValidPeriod = policy.pwdValidPeriod;
		    	policy_.pwdNotSameNum = policy.pwdNotSameNum;
			} else {
				CAP.trError("ERROR: UserManager::resetSecurityPolicy Failed.\n"+ CAP.debug(policy));
			}
		}	
		
    	CAP.trDebug("UserManager::resetSecurityPolicy }");
    	return result;
    }
    
    /**
     * Allows a login from ip when the user has no non-blank profile attribute whose name starts
     * with KEY_LOGIN_TERMINAL_CONTROL_PREFIX, or when any such attribute matches. Denies when none
     * matches or when the profile read returns -501. Other codes from getUserProfileData leave an
     * empty array and so reach the allow-all case.
     */
    public static boolean isLoginTerminalAllowed(String userName,String ip) {
    	UserProfileDataSequenceHolder holder = new UserProfileDataSequenceHolder();
    	if(getUserProfileData(userName,holder) == -501)
    		return false;
    	UserProfileData[] profiles = holder.value;
    	if(profiles == null)
    		return true;
    	String value = null;
    	Vector terminals = new Vector();
    	for(int i=0;i<profiles.length;++i) {
    		if(profiles[i].attrName.startsWith(SecManager.KEY_LOGIN_TERMINAL_CONTROL_PREFIX)) {
    			value = profiles[i].attrValue;
    			if(value == null || value.trim().length() <= 0)
    				continue;
    			terminals.add(profiles[i]);
    		}
    	}
    	
    	if(terminals.size() == 0)
    		return true;
    	UserProfileData data = null;
String ipDes = null;
String mask = null;
int index = 0;
    	for(int i=0;i<terminals.size();++i) {
    		data = (UserProfileData)terminals.get(i);
    		value = data.attrValue;
    		ipDes = null;
    		mask = null;
    		if(value == null || value.length() <= 0)
    			continue;
    		value = value.trim();
    		ipDes = value;
    		// Terminal value format: ip[@mask]
    		index = value.indexOf("@");
    		if(index > 0)
    			ipDes = value.substring(0,index);
    		if(index >= 0 && index + 1 < value.length())
    			mask = value.substring(index+1);
    		if(isIPAllowed(ip,ipDes,mask))
    			return true;
    	}
    	
    	return false;
    }
    
    private static boolean isIPAllowed(String ip,String ipDes,String mask) {
    	CAP.trDebug("SRC IP:" + ip + " DES IP:" + ipDes + " MASK:" + mask);
    	if(mask == null)
    		return ip.equals(ipDes);
    	if(mask.length() == 0)
    		return ip.equals(ipDes);
		int[] ips = parseIP(ip);
		if(ips == null)
    		return false;
		int[] ipDess = parseIP(ipDes);
		if(ipDess == null)
    		return false;
		int[] masks = parseIP(mask);
		if(masks == null)
    		return false;
		int[] tmp = new int[4];
		for(int i=0;i<4;++i) {
			tmp[i] = ips[i] & masks[i];
			CAP.trDebug("SRC:" + ips[i] + "MASK:" + masks[i] + " RESULT:" + tmp[i] + " DES:" + ipDess[i]);
			if(tmp[i] != ipDess[i]) 
				return false;
				
		}
		return true;
    }
    
    private static int[] parseIP(String ip) {
    	int[] bytes = null;
    	try {
	    	StringTokenizer st = new StringTokenizer(ip,".");
	    	int count = st.countTokens();
	    	if(count == 4) {
	    		bytes = new int[4];
	    		bytes[0] = Integer.parseInt(st.nextToken());
	    		bytes[1] = Integer.parseInt(st.nextToken());
	    		bytes[2] = Integer.parseInt(st.nextToken());
	    		bytes[3] = Integer.parseInt(st.nextToken());
	    	}
    	}catch(Exception ex) {
    		CAP.trException(ex);
    		bytes = null;
    	}
    	
    	return bytes;
    	
    }
}
