/*
 * Keeps one client-side security context in static state: the server reference, the logged-in
 * session, that user's access points keyed by access point name, profile attributes and the
 * security policy. A login, either by credentials or by an existing session name, first clears
 * that context. It then gets the session and calls initialClientData to load profile, policy and
 * access points, and marks the client initialized only if all of that succeeds. Many public
 * methods refuse to run until then. Permission checks and profile reads are answered from the
 * local tables, while the protected handle* methods, driven by security notifications, reload
 * access points, diff them against the old set and report changes through the interface given to
 * init; lock_ guards the shared state.
 */
package com.lorralix.cap.api.ClientSec;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ErrTranslate.ErrorTranslate;
import com.lorralix.cap.api.JCrypt;
import com.lorralix.cap.api.tracemanager.util.GMTTimeUtilities;
import com.lorralix.cap.client.system.SecPassword;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.Role;
import com.lorralix.cap.idl.SecurityManagement.RoleSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices;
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

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Every member is static, so the process holds a single user context that all callers share.
 */
public class ClientSecManager
{
	// Security / security management server
	private static SecurityManagementServices secServer = null;
	/**
	 * Callback target for access point changes and session deletion; it stays null until init is
	 * called.
	 */
	private static ClientSecInterface clientInterface = null;
	public static boolean isSendNotification = true;

	/**
	 * Monitor for session, tables, policy and flag; Java monitors are reentrant, so a method
	 * holding it can still call clearContext or initialClientData, which lock it again.
	 */
	private static Object lock_ = new Object();
	// Client user context initialization has been successfully performed
	private static boolean isClientInitialized = false;
	// User session
	private static Session session = null;
	// Access points for current user
	private static Hashtable accessPointTab = new Hashtable();
	// User specific profile attributes
	private static Hashtable userProfileTab = new Hashtable();
	// Security policy
	private static SecurityPolicy policy = new SecurityPolicy();

	/**
	 * Must run before notifications arrive: handleSecUserChanged and handleSecRoleChanged call
	 * clientInterface without a null check, while handleSessionDeleted does check it.
	 */
	public static void init(ClientSecInterface clientIntf)
	{
		clientInterface = clientIntf;
		ClientSecNotificationHandler.init();
	}

	/**
	 * Fetches the server object anew on every call and overwrites secServer, so after a server
	 * restart later calls pick up the new reference; returns 0 on success or -1 if CAP throws.
	 */
	public static int getSecServer()
	{
		CAP.trDebug("ClientSecManager::getSecServer {");
		int result = 0;

		try
		{
			secServer = CAP.getSecurityService();

			CAP.trDebug("Obtained server object: " + secServer);
		} catch (Exception e)
		{
			CAP.trException(e);
			result = -1;
		}

		CAP.trDebug("ClientSecManager::getSecServer }");

		return result;
	}

	/**
	 * Replaces the tables with new instances rather than clearing them, so arrays or references
	 * handed out earlier are not affected by the reset.
	 */
	private static void clearContext()
	{
		CAP.trDebug("ClientSecManager::clearContext {");

		synchronized (lock_)
		{
			secServer = null;
			isClientInitialized = false;
			session = null;
			accessPointTab = new Hashtable();
			userProfileTab = new Hashtable();
			policy = new SecurityPolicy();
		}

		CAP.trDebug("ClientSecManager::clearContext }");
	}

	/**
	 * Adopts an existing server session by name instead of creating one; returns -3032 when no
	 * session is found, otherwise the result of initialClientData.
	 */
	public static int userLoginBySession(String sessionName)
	{
		CAP.trDebug("ClientSecManager::userLoginBySession {");
		int result = -3032;

		synchronized (lock_)
		{
			// Clearing before the lookup means a failed login leaves the client uninitialized
			// rather than keeping the previous user's rights.
			clearContext();
			session = login(sessionName);
			if (session != null)
				result = initialClientData();
			else
				CAP.trError("Failed to login by session:" + sessionName);
		}

		CAP.trDebug("ClientSecManager::userLoginBySession }");

		return result;
	}

	/**
	 * Asks the server for that single session name and takes the first returned entry; returns
	 * null on a negative result, an empty reply or any exception.
	 */
	private static Session login(String sessionName)
	{
		Session ses = null;
		try
		{
			int result = getSecServer();
			if (result >= 0)
			{
				String[] sessionNameList = {sessionName};
				SessionSequenceHolder sessionListHolder = new SessionSequenceHolder();
				result = secServer.getSessionData(sessionNameList, sessionListHolder);
				if ((result >= 0) && (sessionListHolder.value.length > 0))
					ses = sessionListHolder.value[0];
			}
		} catch (Exception ex)
		{
			CAP.trException(ex);
		}

		return ses;
	}

	/**
	 * Because clearContext sets session to null, a non-null session afterwards proves that this
	 * login succeeded; otherwise the code from login is returned, for example -606 when the server
	 * could not be reached.
	 */
	public static int userLogin(String userName, String password, String ipAddress, String hostName)
	{
		CAP.trDebug("ClientSecManager::userLogin {");
		int result = 0;

		synchronized (lock_)
		{
			clearContext();
			result = login(userName, password, ipAddress, hostName);
			if (session != null)
				result = initialClientData();
			else
				CAP.trDebug("Failrd to login, error code:" + result);
		}

		CAP.trDebug("ClientSecManager::userLogin }");

		return result;
	}

	/**
	 * Only a non-negative createSession result stores the new session; exceptions are traced and
	 * leave the -606 default.
	 */
	private static int login(String userName, String password, String ipAddress, String hostName)
	{
		int result = -606;

		try
		{

			if (getSecServer() >= 0)
			{
				// Get current login time

				String loginTime = GMTTimeUtilities.getLocTime();

				SessionHolder holder = new SessionHolder();
				// Encrypt password and create the session
				String crypted = JCrypt.crypt("rf", password).substring(2);
				UserLoginInfo loginInfo = new UserLoginInfo(userName, crypted, ipAddress, hostName, loginTime);

				result = secServer.createSession(loginInfo, holder);

				if (result >= 0)
				{
					// Store the new session
					session = holder.value;
				}
			}
		} catch (Exception ex)
		{
			CAP.trException(ex);
		}

		return result;
	}

	/**
	 * Loads profile, then policy, then access points, and each step is skipped once a previous one
	 * has failed; the access point load runs regardless of earlier failures.
	 */
	private static int initialClientData()
	{
		CAP.trDebug("ClientSecManager::initialClientData {");
		int result = -606;

		try
		{
			synchronized (lock_)
			{
				result = getSecServer();

				if (result >= 0)
				{
					// Build user launch profile table for current user

					UserProfileDataSequenceHolder userProfileHolder = new UserProfileDataSequenceHolder();

					// Requires a non-null session; callers set it just before, and a null one
					// would throw and be mapped to -1 by the catch below.
					result = secServer.getUserProfile(session.userName, userProfileHolder);

					// Get user specific profile attributes

					if (result >= 0)
					{
						UserProfileData[] userProfileList = userProfileHolder.value;

						for (int iter = 0; iter < userProfileList.length; iter++)
						{
							// Later entries with the same attrName overwrite earlier ones, so the
							// table keeps one value per attribute.
							userProfileTab.put(userProfileList[iter].attrName, userProfileList[iter].attrValue);
							CAP.trDebug("UserProfileData: "+userProfileList[iter].attrName+" / "+userProfileList[iter].attrValue);
						}
					}
				}

				if (result >= 0)
				{
					// Get security policy

					SecurityPolicyHolder holder = new SecurityPolicyHolder();

					result = secServer.getSecurityPolicy(holder);

					if (result >= 0)
					{
						policy = holder.value;
					}
				}

				// A null table means the load failed, while an empty one means the user simply has
				// no access points; only the failure turns a so-far good result into -1, and a
				// non-null table is installed even when an earlier step failed.
				Hashtable aps = loadUserAccessPoints();
				if (aps != null)
					accessPointTab = aps;
				else if (result >= 0)
					result = -1;

				if (result >= 0)
				{
					// Only this line sets the flag that the guarded public methods check, so it is
					// set only when profile, policy and access points all loaded.
					isClientInitialized = true;
				}

				if (result < 0)
					CAP.trError("ERROR: initialClientData Failed and Error " + ErrorTranslate.errorCodeToStr(result));
			}

		} catch (Exception e)
		{
			CAP.trException(e);
			result = -1;
		}

		CAP.trDebug("ClientSecManager::initialClientData }");

		return result;
	}

	/**
	 * Stops the current user session and clears the local context.<Br>
	 * 
	 * @param userName
	 * @return succeed(0) failed(otherwise)<Br>
	 */

	public static int userLogout(String userName)
	{
		CAP.trDebug("ClientSecManager::userLogout {");
		int result = -606;
		try
		{
			synchronized (lock_)
			{
				if (getSecServer() >= 0)
				{
					// Uses the stored session name, not the userName parameter; if no session
					// exists the dereference throws, the catch traces it and -606 is returned.
					result = secServer.stopSession(session.sessionName);
					if (result < 0)
						CAP.trError("ERROR: User Logout Failed and Error " + ErrorTranslate.errorCodeToStr(result));
				}
			}
		} catch (Exception e)
		{
			CAP.trException(e);
		}

		// The local context is cleared even when the server call failed, so the client always ends
		// logged out locally.
		clearContext();
		CAP.trDebug("ClientSecManager::userLogout }");
		return result;
	}

	/**
	 * Saves user profile attributes.<Br>
	 * 
	 * @param profileList
	 *            List of user profile attributes.<Br>
	 * @return < 0 for error<Br>
	 */
	public static int saveUserProfile(UserProfileData[] profileList)
	{
		CAP.trDebug("ClientSecManager::saveUserProfile {");
		int result = -606;

		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::saveUserProfile User Don't Login!");
			result = -2045;
			return result;
		}

		synchronized (lock_)
		{
			try
			{
				if (getSecServer() >= 0)
				{
					result = secServer.saveUserProfile(session.userName, profileList);

					if (result < 0)
						CAP.trError("saveUserProfile in DB failed!");
					else
					{
						// The local cache is updated only after the server accepted the save, so
						// getUserProfile never reports values that failed to persist.
						for (int iter = 0; iter < profileList.length; iter++)
						{
							// Also update user profile attributes table
							userProfileTab.put(profileList[iter].attrName, profileList[iter].attrValue);
						}
					}
				}
			} catch (Exception ex)
			{
				CAP.trException(ex);
			}
		}

		CAP.trDebug("ClientSecManager::saveUserProfile }");

		return result;
	}

	/**
	 * Allows user to change password.<Br>
	 * 
	 * @param userName
	 *            User logon name.(same as UserName attribute in interface UserLoginInfo)<Br>
	 * @param oldPassword
	 *            Password of current user<Br>
	 * @param newPassword
	 *            Password for the new user<Br>
	 * @return < 0 for error<Br>
	 */
	public static int changeUserPassword(String userName, String oldPassword, String newPassword)
	{
		CAP.trDebug("ClientSecManager::changeUserPassword {");
		int result = -606;

		synchronized (lock_)
		{
			try
			{

				if (getSecServer() >= 0)
				{
					// Get security policy

					SecurityPolicyHolder holder = new SecurityPolicyHolder();

					result = secServer.getSecurityPolicy(holder);

					if (result >= 0)
					{
						policy = holder.value;

						result = SecPassword.checkPwdPolicy(newPassword, policy.pwdLength, policy.numOfspecialChar,
								policy.numOfErrorPwdToLock);
					}
				}

				// If the server was unreachable result is still -606, and if the policy check
				// failed it is negative, so the update is skipped in both cases.
				if (result >= 0)
				{
					// Perform update
					String crypted = JCrypt.crypt("rf", newPassword).substring(2);
					String cryptedOldPwd = JCrypt.crypt("rf", oldPassword).substring(2);
					result = secServer.changeUserPassword(userName, cryptedOldPwd, crypted);
				}
			} catch (Exception ex)
			{
				CAP.trException(ex);
			}
		}

		CAP.trDebug("ClientSecManager::changeUserPassword }");

		return result;
	}

	/**
	 * Adds basic operation names for AccessPointInfo,<Br>
	 * it must be called when the new operations be defined<Br>
	 * 
	 * @param operationNameList
	 *            List of the operation names to be added to the system<Br>
	 * @return < 0 for error<Br>
	 */

	public static int addOperationName(String[] operationNameList)
	{
		CAP.trDebug("ClientSecManager::addOperationName {");
		int result = -606;

		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::addOperationName User Don't Login!");
			result = -2045;
			return result;
		}

		synchronized (lock_)
		{
			try
			{
				if (getSecServer() >= 0)
				{
					result = secServer.addOperationName(operationNameList);

				}
			} catch (Exception ex)
			{
				CAP.trException(ex);
			}
		}

		CAP.trDebug("ClientSecManager::addOperationName }");

		return result;
	}

	/**
	 * Adds basic operation object for AccessPointInfo,<Br>
	 * it must be called when the new operations object be defined<Br>
	 * 
	 * @param operationObjList
	 *            List of the operation object to be added to the system(such as Tag Name ..)<Br>
	 * @return < 0 for error<Br>
	 */

	public static int addOperationObj(String[] operationObjList)
	{
		CAP.trDebug("ClientSecManager::addOperationObj {");
		int result = -606;

		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::addOperationObj User Don't Login!");
			result = -2045;
			return result;
		}

		synchronized (lock_)
		{
			try
			{
				if (getSecServer() >= 0)
				{
					result = secServer.addOperationObj(operationObjList);
				}
			} catch (Exception ex)
			{
				CAP.trException(ex);
			}
		}

		CAP.trDebug("ClientSecManager::addOperationName }");

		return result;
	}

	/**
	 * The flag is read outside the lock; the session itself is read under it so a concurrent login
	 * cannot hand out a half-reset value.
	 */
	public static Session getSession()
	{
		CAP.trDebug("ClientSecManager::getSession {");
		Session sessionValue = null;
		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::getSession User Don't Login!");
			return sessionValue;
		}
		synchronized (lock_)
		{
			sessionValue = session;
		}
		CAP.trDebug("ClientSecManager::getSession }");
		return sessionValue;
	}

	/**
	 * Returns null both for a missing key and when no user is logged in.
	 */
	public static String getUserProfile(String key)
	{
		CAP.trDebug("ClientSecManager::getUserProfile {");
		String value = null;

		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::getUserProfile User Don't Login!");
			return value;
		}
		synchronized (lock_)
		{
			if (userProfileTab.containsKey(key))
				value = (String) userProfileTab.get(key);
		}
		CAP.trDebug("ClientSecManager::getUserProfile }");
		return value;
	}

	/**
	 * Returns a new array snapshot of the table's values in Hashtable iteration order, so later
	 * table swaps do not alter it.
	 */
	public static AccessPoint[] getAccessPoints()
	{
		CAP.trDebug("ClientSecManager::getAccessPoints {");
		AccessPoint[] apList = null;

		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::getAccessPoints User Don't Login!");
			return apList;
		}

		synchronized (lock_)
		{
			apList = new AccessPoint[accessPointTab.size()];
			apList = (AccessPoint[]) accessPointTab.values().toArray(apList);
		}
		CAP.trDebug("ClientSecManager::getAccessPoints }");
		return apList;
	}

	/**
	 * Checks for user permission,<Br>
	 * get AccessPoint from accessPointTab, and then check it<Br>
	 * 
	 * @param operationName
	 *            Operation names for AccessPointInfo<Br>
	 * @param operationObj
	 *            Operation object for AccessPointInfo<Br>
	 * @return ok(the user is pemmited) failed(the user is not permitted)<Br>
	 */
	public static int authorizeOperation(String operationName, String operationObj)
	{
		CAP.trDebug("ClientSecManager::authorizeOperation {");

		int result = 0;

		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::authorizeOperation User Don't Login!");
			result = -2045;
			return result;
		}
		
		// The administrator user is not checked for authorization
		if (session != null && session.userName.equals("administrator"))
		{
			CAP.trDebug("administrator user! not to check authorization.");
			return result;
		}

		boolean findAp = false;
		synchronized (lock_)
		{
			// Linear scan over all entries; a match needs both operationName and operationObject
			// to be equal, and the accessPointName key plays no part. For example, ("write",
			// "Tag1") matches only an entry holding exactly those two values.
			Iterator iterAp = accessPointTab.keySet().iterator();			
			while (iterAp.hasNext())
			{
				AccessPoint ap = (AccessPoint) accessPointTab.get(iterAp.next());
				if (ap.operationName.equals(operationName) && ap.operationObject.equals(operationObj))
				{
					findAp = true; 
					break;
				}
			}
		}

		if (!findAp)
		{
			CAP.trError("ERROR:: AuthorizeOperation Failed! ");
			result = -3024;
		}

		CAP.trDebug("ClientSecManager::authorizeOperation }");

		return result;
	}
	
	/**
	 * Unlocks the system for a user who has the given access point.
	 */
	public static int unLockSystem(String userName, String password, String apObject, String apOperation)
	{
		CAP.trDebug("ClientSecManager::unLockSystem {");
		int result = -3024;
		
		// Encoded the same way as at login so it can be compared directly with the stored
		// userPassword.
		String crypted = JCrypt.crypt("rf", password).substring(2);
		
		if (getSecServer() >= 0)
		{
			UserDataSequenceHolder holder = new UserDataSequenceHolder();
			int ret = secServer.getUserData(new String[]
			{ userName }, holder);
			if (ret >= 0 && holder.value.length > 0)
			{
				UserData user = holder.value[0];
				if (crypted.equals(user.userPassword))
				{
					if(userName.equals("administrator"))
					{
						result = 0;
					}
					else if (userName.equals(session.userName))
					{
						result = 0;
					}
					else
					{
						RoleSequenceHolder rolesHolder = new RoleSequenceHolder();
						ret = secServer.getRoleData(user.roleNameList, rolesHolder);
						if (ret >= 0 && rolesHolder.value.length > 0)
						{
							Role[] roles = rolesHolder.value;
							AccessPoint[] points = null;
							for (int i = 0; i < roles.length; i++)
							{
								points = roles[i].accessPointList;
								for (int k = 0; k < points.length; k++)
								{
									if (apObject.equals(points[k].operationObject)
											&& apOperation.equals(points[k].operationName))
									{
										result = 0;										
										// This break leaves only the inner loop; the remaining
										// roles are still scanned, but result cannot go back to
										// -3024.
										break;
									}
								}
							}
						}
						else
						{
							CAP.trDebug("Failed to get user roles.");
						}
					}
				}
				else
				{
					CAP.trDebug("Failed to verify user and password.");
				}
			}
			else
			{
				CAP.trDebug("Failed to get user data:" + userName);
			}
		}
		else
		{
			CAP.trDebug("Failed to get SEC server.");
		}

		CAP.trDebug("ClientSecManager::unLockSystem }");
		return result;
	}

	/**
	 * Called when the SecServer has restarted - used to resinstantite the Usm in the Client
	 * 
	 */

	protected static int handleSecServerRestarted()
	{
		CAP.trDebug("ClientSecManager::handleSecServerRestarted {");

		int result = 0;

		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::handleSecServerRestarted User Don't Login!");
			result = -2045;
			return result;
		}

		// The name is saved before the re-login because userLoginBySession sets session to null
		// during clearContext.
		String sessionName = session.sessionName;
		CAP.trDebug("Use session " + sessionName + " refresh Usm in case of server restart!");
		result = userLoginBySession(sessionName);
		if (result < 0)
			CAP.trError("User relogin failed " + ErrorTranslate.errorCodeToStr(result));
		else
			CAP.trDebug("User refresh successfully!");

		CAP.trDebug("ClientSecManager::handleSecServerRestarted }");

		return result;
	}

	/**
	 * Update the access point list for the specified user
	 * 
	 * @param userData
	 *            changed user data
	 */
	protected static int handleSecUserChanged(UserData userData)
	{
		CAP.trDebug("ClientSecManager::handleSecUserChanged {");
		int result = 0;

		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::handleSecUserChanged User Don't Login!");
			result = -2045;
			return result;
		}

		// Only if the user is the same as the user who logged in update his membership details

		if (session.userName.equals(userData.userName))
		{
			CAP.trDebug("User equals local user! Check user data!");
			Vector addedApVect = new Vector();
			Vector deletedApVect = new Vector();

			Hashtable newAccessPoints = null;
			String[] roleNameList = userData.roleNameList;
			synchronized (lock_)
			{
				// Get new set of access points for current user

				if (roleNameList.length > 0)
				{
					newAccessPoints = loadAccessPoints(roleNameList);
				}

				else
				{
					newAccessPoints = new Hashtable();
				}

				// If loading failed (null), the old table stays in place and no change is
				// reported.
				if (newAccessPoints != null)
				{
					checkAccessPointsChange(newAccessPoints, addedApVect, deletedApVect);
					// Use new set of access points

					accessPointTab.clear();
					accessPointTab = newAccessPoints;
				}

			}

			// The callback runs outside the lock and only when the diff is non-empty. Example: old
			// {A,B} and new {B,C} report added [C] and deleted [A].
			if (addedApVect.size() > 0 || deletedApVect.size() > 0)
			{
				CAP.trDebug("Role Data changed and AccessPoint changed, Interface called!");
				AccessPoint[] addedApList = new AccessPoint[addedApVect.size()];
				for (int i = 0; i < addedApList.length; i++)
					addedApList[i] = (AccessPoint) addedApVect.get(i);

				AccessPoint[] deletedApList = new AccessPoint[deletedApVect.size()];
				for (int i = 0; i < deletedApList.length; i++)
					deletedApList[i] = (AccessPoint) deletedApVect.get(i);


				clientInterface.handleUserProfileChange(session.userName, addedApList, deletedApList);
			}
		}

		CAP.trDebug("ClientSecManager::handleSecUserChanged }");

		return result;
	}

	// Load AccessPoint Data

	private static Hashtable loadAccessPoints(String[] roles)
	{
		Hashtable aps = null;

		try
		{

			if (roles.length == 0)
				return new Hashtable();

			if (getSecServer() >= 0)
			{
				RoleSequenceHolder roleHolder = new RoleSequenceHolder();

				int result = secServer.getRoleData(roles, roleHolder);

				if (result >= 0)
				{
					aps = new Hashtable();
					Role[] roleList = roleHolder.value;
					for (int iterRole = 0; iterRole < roleList.length; iterRole++)
					{
						for (int iterAp = 0; iterAp < roleList[iterRole].accessPointList.length; iterAp++)
						{
							AccessPoint accessPoint = roleList[iterRole].accessPointList[iterAp];
							// Keyed by accessPointName: an access point shared by several roles is
							// stored once, and a later role's instance replaces an earlier one.
							aps.put(accessPoint.accessPointName, accessPoint);
							CAP.trDebug("AccessPoint authorized: " + roleList[iterRole].accessPointList[iterAp].accessPointName+" / "+
									roleList[iterRole].accessPointList[iterAp].operationName+" / "+
									roleList[iterRole].accessPointList[iterAp].operationObject);
						}
					}
				}
			}
		} catch (Exception ex)
		{
			CAP.trException(ex);
		}

		return aps;
	}

	/**
	 * Invoked when a Role change is notified by the security server<Br>
	 */
	protected static int handleSecRoleChanged(Role role)
	{
		CAP.trDebug("ClientSecManager::handleSecRoleChanged {");
		int result = 0;

		if (!isClientInitialized)
		{
			CAP.trError("ClientSecManager::handleSecRoleChanged User Don't Login!");
			result = -2045;
			return result;
		}

		Vector addedApVect = new Vector();
		Vector deletedApVect = new Vector();

		synchronized (lock_)
		{
			Hashtable newAccessPoints = loadUserAccessPoints();
			if (newAccessPoints != null)
			{
				checkAccessPointsChange(newAccessPoints, addedApVect, deletedApVect);
				// Use new set of access points

				accessPointTab.clear();
				accessPointTab = newAccessPoints;
			}

		}

		if (addedApVect.size() > 0 || deletedApVect.size() > 0)
		{
			CAP.trDebug("Role Data changed and AccessPoint changed, Interface called!");
			AccessPoint[] addedApList = new AccessPoint[addedApVect.size()];
			for (int i = 0; i < addedApList.length; i++)
				addedApList[i] = (AccessPoint) addedApVect.get(i);

			AccessPoint[] deletedApList = new AccessPoint[deletedApVect.size()];
			for (int i = 0; i < deletedApList.length; i++)
				deletedApList[i] = (AccessPoint) deletedApVect.get(i);



			clientInterface.handleUserProfileChange(session.userName, addedApList, deletedApList);
		}

		CAP.trDebug("ClientSecManager::handleSecRoleChanged }");

		return result;
	}

	// Load all new AccesPoints

	private static Hashtable loadUserAccessPoints()
	{
		Hashtable aps = null;

		try
		{
			if (getSecServer() >= 0)
			{
				String[] userNameList = new String[1];
				userNameList[0] = session.userName;
				UserDataSequenceHolder userDataHolder = new UserDataSequenceHolder();
				if (secServer.getUserData(userNameList, userDataHolder) >= 0)
				{
					UserData[] userDataList = userDataHolder.value;
					if (userDataList.length > 0)
						aps = loadAccessPoints(userDataList[0].roleNameList);
				}
			}
		} catch (Exception ex)
		{
			CAP.trException(ex);
		}
		return aps;
	}

	// Check with what changed

	private static void checkAccessPointsChange(Hashtable newAccessPoints, Vector added, Vector deleted)
	{
		Iterator iterator = newAccessPoints.values().iterator();
		AccessPoint ap = null;
		while (iterator.hasNext()) {
			ap = (AccessPoint) iterator.next();			
			if(accessPointTab.get(ap.accessPointName) == null)
				added.add(ap);
		}
		
		iterator = accessPointTab.values().iterator();
		while (iterator.hasNext()) {		
			ap = (AccessPoint) iterator.next();
			if(newAccessPoints.get(ap.accessPointName) == null)
				deleted.add(ap);
		}
	}

	/**
	 * Invoked when a session is deleted
	 */
	protected static void handleSessionDeleted(String sessionName)
	{
		boolean ok = false;
		synchronized (lock_)
		{
			if (session != null && session.sessionName.equals(sessionName))
				ok = true;
		}

		if (ok && clientInterface != null)
			clientInterface.handleSessionDeleted();

	}
}
