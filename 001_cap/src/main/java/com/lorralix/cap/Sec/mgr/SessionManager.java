/*
 * Keeps the login sessions in a static table keyed by session name, mirrored in the database
 * through SecSessionDbManager, and a second static table mapping user@ip keys to registered
 * NavigationServerServices clients. initSessionMgr, through refresh, loads the sessions from the
 * database and links each to its SecUser before the other session calls see them. createSession
 * and deleteSession change the database row first and only then the memory table and the user's
 * login count, holding the session table's lock. They then notify listeners and write a log entry
 * outside that lock. getSessionList hands out new arrays built under the same lock.
 */
package com.lorralix.cap.Sec.mgr;

import com.lorralix.cap.Sec.SecManager;
import com.lorralix.cap.Sec.corba.SecNotifyMgr;
import com.lorralix.cap.Sec.db.SecSessionDbManager;
import com.lorralix.cap.Sec.util.SecRole;
import com.lorralix.cap.Sec.util.SecSession;
import com.lorralix.cap.Sec.util.SecUser;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.NavigationManagement.NavigationServerServices;
import com.lorralix.cap.idl.SecurityManagement.Session;
import com.lorralix.cap.idl.SecurityManagement.SessionHolder;
import com.lorralix.cap.idl.SecurityManagement.UserLoginInfo;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Manages the login sessions (memory table backed by SESSION_INFO_TAB) and the NAV servers
 * registered by logged-in users.
 */
public class SessionManager {
	/**
	 * Every method that reads or changes sessions synchronizes on this table, so a DB call and the
	 * matching table update happen as one step.
	 */
	private static Hashtable sessionTable_ = new Hashtable(); // session name -> SecSession
	/**
	 * One client is stored under several keys, one per ip given to addClient, so the same object
	 * can appear many times among the values.
	 */
	private static Hashtable clientTable_ = new Hashtable();  // user name + "@" + ip -> NavigationServerServices

	public static int initSessionMgr() {
		CAP.trDebug("SessionManager::initSessionMgr {");
		int result = refresh();
		CAP.trDebug("SessionManager::initSessionMgr }");
		return result;
	}

	/**
	 * Reloads the sessions from the DB and links each one to its user; the users' login counts
	 * are recounted. Sessions whose user no longer exists are left out.
	 */
	public static int refresh() {
		CAP.trDebug("SessionManager::refresh {");
		// Null asks for all sessions and all users; a null result from either returns -3999 before
		// the table is cleared, so the memory table is left as it was.
		SecSession[] sessionList = SecSessionDbManager.getSessionList(null);
		SecUser[] userList = UserManager.getUserList((String)null);
		if (sessionList == null || userList == null)
			return -3999;

		synchronized (sessionTable_) {
			sessionTable_.clear();
			// Counts are reset before the loop so each user ends with the number of sessions found
			// for it, e.g. two DB rows for user id 7 give that user a count of 2.
			for (int iterUser = 0; iterUser < userList.length; iterUser++)
				userList[iterUser].logininSessionCount = 0;
			for (int iter = 0; iter < sessionList.length; iter++) {
				// Linear search by userId; a session with no matching user is never put in the
				// table, and the break stops at the first matching user.
				for (int iterUser = 0; iterUser < userList.length; iterUser++) {
					if (userList[iterUser].userId == sessionList[iter].userId) {
						sessionList[iter].secUser = userList[iterUser];
						userList[iterUser].logininSessionCount++;
						sessionTable_.put(sessionList[iter].sessionName, sessionList[iter]);
						CAP.trDebug("Session: " + sessionList[iter].toString());
						break;
					}
				}
			}
		}
		CAP.trDebug("SessionManager::refresh }");
		return 0;
	}

	public static int checkSessionPara(UserLoginInfo loginInfo) {
		// Checks null and length limits before anything is stored: ip up to 20 chars, hostname up
		// to 100, login time up to 50 and the generated session name up to 100. An empty user name
		// or any null field gives -2041, while an empty password passes.
		if (loginInfo == null
				|| loginInfo.userName == null || loginInfo.userName.length() == 0
				|| loginInfo.password == null
				|| loginInfo.ipAddress == null || loginInfo.ipAddress.length() > 20
				|| loginInfo.userHostname == null || loginInfo.userHostname.length() > 100
				|| loginInfo.loginTime == null || loginInfo.loginTime.length() > 50
				|| SecSession.generateSessionName(loginInfo.userName, loginInfo.ipAddress,
						loginInfo.loginTime).length() > 100) {
			return -2041;
		}
		return 0;
	}

	/**
	 * The login: the user must exist, may log in from this terminal and give the stored password
	 * hash. A wrong password counts towards the policy's lock (UserManager.handleUserPwdFailed).
	 */
	public static int createSession(UserLoginInfo loginInfo, SessionHolder sessionHolder) {
		CAP.trDebug("SessionManager::createSession {");
		String userName = loginInfo.userName;
		// A null result means the user is unknown (-3022); otherwise users[0] is taken as the user
		// of this name.
		SecUser[] users = UserManager.getUserList(userName);
		if (users == null)
			return -3022;
		SecUser secUser = users[0];
		// The terminal check comes before the password check, so a login from a disallowed ip
		// returns -3024 without counting as a failed password.
		if (!UserManager.isLoginTerminalAllowed(userName, loginInfo.ipAddress))
			return -3024;
		// The given password is compared as is with the stored value; a mismatch is logged and
		// reported to UserManager before -3023 is returned.
		if (!secUser.userPassword.equals(loginInfo.password)) {
			log(SecManager.KEY_LOG_LOGIN_FAIL, userName);
			UserManager.handleUserPwdFailed(userName);
			return -3023;
		}

		// The name is built from user, ip and login time, so a second login with the same three
		// values is refused below with -3031.
		String sessionName = SecSession.generateSessionName(userName, loginInfo.ipAddress,
				loginInfo.loginTime);
		SecSession secSession = null;
		synchronized (sessionTable_) {
			if (sessionTable_.containsKey(sessionName))
				return -3031;
			// The session id starts at -1 and is replaced by the id the DB insert returns.
			secSession = new SecSession(-1, sessionName, secUser.userId, secUser,
					loginInfo.ipAddress, loginInfo.userHostname, loginInfo.loginTime);
			// The DB row is written before the memory table changes; a negative result is returned
			// as the error code, leaving the table and the login count untouched.
			long id = SecSessionDbManager.createSession(secSession);
			if (id < 0)
				return (int)id;
			secSession.sessionId = id;
			sessionTable_.put(sessionName, secSession);
			secUser.logininSessionCount++;
		}
		// Runs outside the lock: login bookkeeping, the DTO, the notification and the log entry
		// only happen once the session is stored.
		UserManager.handleUserLogin(userName);
		sessionHolder.value = toDto(secSession);
		SecNotifyMgr.notifySecSessionCreation(sessionHolder.value);
		log(SecManager.KEY_LOG_LOGIN_OK, userName);
		CAP.trDebug("SessionManager::createSession }");
		return 0;
	}

	public static int deleteSession(String sessionName) {
		CAP.trDebug("SessionManager::deleteSession {");
		SecSession secSession = null;
		synchronized (sessionTable_) {
			secSession = (SecSession)sessionTable_.get(sessionName);
			if (secSession == null)
				return -3032;
			// As in createSession, the DB delete goes first; if it fails the session stays in
			// memory and the user's count is kept.
			long result = SecSessionDbManager.deleteSession(sessionName);
			if (result < 0)
				return (int)result;
			sessionTable_.remove(sessionName);
			secSession.secUser.logininSessionCount--;
		}
		SecNotifyMgr.notifySecSessionDeletion(sessionName);
		// secSession was read under the lock, so its user is still at hand for the log entry after
		// the session left the table.
		log(SecManager.KEY_LOG_LOGOUT, secSession.secUser.userName);
		CAP.trDebug("SessionManager::deleteSession }");
		return 0;
	}

	/**
	 * @param sessionName null for all sessions
	 * @return never null; empty when the session does not exist
	 */
	public static SecSession[] getSessionList(String sessionName) {
		synchronized (sessionTable_) {
			// A new array is built in every case, so callers cannot change the table through the
			// result.
			if (sessionName == null)
				return (SecSession[])sessionTable_.values().toArray(new SecSession[sessionTable_.size()]);
			SecSession secSession = (SecSession)sessionTable_.get(sessionName);
			return secSession == null ? new SecSession[0] : new SecSession[] {secSession};
		}
	}

	public static void addClient(String userName, String[] ipList, NavigationServerServices client) {
		// Registers the same client under user@ip for each ip; a later call with the same key
		// replaces the client stored there.
		for (int iter = 0; iter < ipList.length; iter++)
			clientTable_.put(userName + "@" + ipList[iter], client);
	}

	public static boolean hasClient(String userName, String ip) {
		return clientTable_.containsKey(userName + "@" + ip);
	}

	/**
	 * Drops the user's NAV server registered on this ip (under all its ips) and, if asked,
	 * tells it to close its clients and log out.
	 */
	public static void removeClient(String userName, String ip, boolean killClient) {
		Object client = null;
		synchronized (clientTable_) {
			// The client found under this key is then removed under every key it is stored under,
			// compared by identity, so all its ips are freed at once.
			client = clientTable_.get(userName + "@" + ip);
			if (client == null)
				return;
			for (Iterator iter = clientTable_.values().iterator(); iter.hasNext();) {
				if (iter.next() == client)
					iter.remove();
			}
		}
		// exitClient is a remote call made after the lock is released; any failure is only traced.
		if (killClient) {
			try {
				((NavigationServerServices)client).exitClient();
			} catch (Exception ex) {
				CAP.trException(ex);
			}
		}
	}

	/**
	 * Copies the user's role names in the order of secRoleVect into the Session DTO given to the
	 * caller and to the notification.
	 */
	private static Session toDto(SecSession secSession) {
		String[] roleNameList = new String[secSession.secUser.secRoleVect.size()];
		for (int iterRole = 0; iterRole < roleNameList.length; iterRole++)
			roleNameList[iterRole] = ((SecRole)secSession.secUser.secRoleVect.get(iterRole)).roleName;
		return new Session(secSession.sessionName, roleNameList, secSession.secUser.userName,
				secSession.hostIp, secSession.hostName, secSession.loginTime);
	}

	public static void log(String key, String userName) {
		try {
			// The message text comes from the resource key with the user name as its one argument;
			// any exception is only traced, so logging never stops a login or logout.
			String content = SecManager.resources.getString(key, new String[] {userName});
			CAP.log(SecManager.resources.getString(SecManager.KEY_LOG_COMPONENT), userName, (short)1, content);
		} catch (Exception ex) {
			CAP.trException(ex);
		}
	}
}
