/*
 * Keeps the console's copy of security data: users, roles, access points with their action and
 * object names, sessions and the security policy. The constructor copies the login session, then
 * initData loads each part from the security management service in a fixed order. Users come first
 * because each role's user list is built from them, and roles come before access points because
 * each loaded access point is attached to the roles that contain it. Every loader returns silently
 * on a non-zero return code, leaving its list empty. ifAuthorized answers permission checks from
 * the current session's role names; the remaining methods add, delete and look up entries by name
 * without any locking.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.AccessObjectNameSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.AccessPointSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.Role;
import com.lorralix.cap.idl.SecurityManagement.RoleSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHolder;
import com.lorralix.cap.idl.SecurityManagement.Session;
import com.lorralix.cap.idl.SecurityManagement.SessionSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.UserLoginInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 安全管理器
 */
public class TSecurityManagement extends TManagement{
	//管理域 "安全管理"
	public static String domain = "安全管理";
	
	//保存用户数据列表
	private ArrayList m_userDataList = new ArrayList();
	
	//管理台登录成功后创建的Session
	private TSession m_session = null;
	
	//当前所有access Action name名称集合
	private ArrayList m_actionNameList = new ArrayList();
	
	//当前所有access object name
	private ArrayList m_objectNameList = new ArrayList();

	//当前所有access point
	private ArrayList m_accessPointList = new ArrayList();
	
	//当前所有角色
	private ArrayList m_roleList = new ArrayList();
	
	//当前所有会话
	private ArrayList m_sessionList = new ArrayList();
	
	//当前安全策略
	private SecurityPolicy m_policy = null;
	
	/**
	 * 安全管理构造函数
	 * @param name 管理域名称
	 * @param currentSession  Session
	 */
	public TSecurityManagement(String name, Session currentSession) {
		super(name);
		m_session = new TSession(currentSession.ipAddress, 
			currentSession.loginTime, currentSession.roleNameList, 
			currentSession.sessionName,  currentSession.userHostname,  
			currentSession.userName);
		
		initData();
	}
	
	/**
	 * 初始化所有数据
	 */
	public void initData()
	{
		LorraLixMain.getSingleton().showLaunchingInfo("获取安全管理数据");
		// Must run before getRoleData, which reads the user list to find each role's users.
		getUserData();
		getRoleData();
		// Must run after getRoleData, because each access point is attached only to roles already
		// in m_roleList.
		getAccessPoints();
		getSessionData();
		// If this call fails, m_policy stays null and getPolicy returns null.
		getSecurityPolicy();
	}
	
	
	//获取安全策略
	private void getSecurityPolicy(){
		SecurityManagementServices securityManagement = TCommHandler.getInstance().getSecuritymanagerService();
	    
		SecurityPolicyHolder policyHolder = new SecurityPolicyHolder();
		
		int rtnCode = securityManagement.getSecurityPolicy(policyHolder);
		if (rtnCode != 0){
			return;
		}
		m_policy = policyHolder.value; 
	}

	public SecurityPolicy getPolicy() {
		return m_policy;
	}
	
	public void setPolicy(SecurityPolicy policy) {
		m_policy = policy;
	}
	
	/**
	 * 获得当前用户的权限点集合
	 * @return ArrayList
	 */
	private ArrayList getCurrentUserAPs(){
		ArrayList list = new  ArrayList();
		// A session role that is not in m_roleList grants no access points.
		String[] roles = getCurrentSession().getRoleNameList();
		for (int i=0; i<roles.length; i++) {
			TRole role = getRoleData(roles[i]);
			// An access point granted by several roles appears once per role, which ifAuthorized
			// tolerates because it stops at the first match.
			if (role != null)
				list.addAll(role.getAccessPoints());
		}
		
		return list;		
	}

	/**
	 * 是否允许当前用户访问指定的访问控制点
	 * @param accessPoint 访问控制点名称
	 * @return boolean
	 */
	public boolean ifAuthorized(String accessPoint){
		// Rebuilds the access point list from the session's roles on every call and matches names
		// exactly. For example, a user with roles A and B is allowed "x" if either role's list
		// contains an access point named "x".
		Iterator iter = getCurrentUserAPs().iterator();
		while (iter.hasNext()){
			TAccessPoint ap = (TAccessPoint)iter.next();
			if (ap.getAccessPointName().equals(accessPoint))
				return true;
		}
		return false;	
	}
	/**
	 * 向后台填出获取所有Session数据的请求
	 * 
	 */
	private void getSessionData()
	{
		SecurityManagementServices securityManagement = TCommHandler.getInstance().getSecuritymanagerService();
	    
		SessionSequenceHolder  sessionSeqHolder = new SessionSequenceHolder();
        //所有会话
		int rtnCode = securityManagement.getSessionData(new String[0], sessionSeqHolder);
		// On failure no sessions are loaded; the current session is still kept separately in
		// m_session.
		if (rtnCode != 0){
			return;
		}
		Session[] sessions = sessionSeqHolder.value;
        TSession sessionData = null;
		for (int i=0; i<sessions.length; i++)
		{
		    sessionData = new TSession(sessions[i].ipAddress, 
		    	sessions[i].loginTime, sessions[i].roleNameList, 
			    sessions[i].sessionName,  sessions[i].userHostname,  
			    sessions[i].userName);
		    LorraLixMain.getSingleton().showLaunchingInfo("会话" + sessionData.getSessionName());
		    // Sessions loaded here are added without the duplicate check that addSessionData
		    // applies.
		    m_sessionList.add(sessionData);
		}
	}
	
	/**
	 * 向后台发出获取所有Role数据的请求
	 * 
	 */
	private void getRoleData()
	{
		SecurityManagementServices securityManagement = TCommHandler.getInstance().getSecuritymanagerService();
	    
		RoleSequenceHolder   roleSeqHolder = new RoleSequenceHolder();
        //所有角色
		int rtnCode = securityManagement.getRoleData(new String[0], roleSeqHolder);
		if (rtnCode != 0){
			return;
		}
        TRole roleData = null;
		Role[] roles = roleSeqHolder.value;
		for (int i=0; i<roles.length; i++)
		{
			 String roleName = roles[i].roleName;
			 // The user list given to each role holds user names gathered from the already loaded
			 // users.
			 roleData = new TRole(roles[i].roleName, roles[i].roleDescription, 
					roles[i].accessPointList, getAttachedUserByRole(roleName));
			 	    
		     LorraLixMain.getSingleton().showLaunchingInfo("角色" + roleData.getRoleName());
			 m_roleList.add(roleData);			    
		}
	}
	
	/**
	 * 根据一个角色获得配置了该角色的用户列表
	 * @param roleName 角色名
	 * @return ArrayList
	 */
	private ArrayList getAttachedUserByRole(String roleName){
		// Collects the names of users whose role list contains roleName. The break keeps a user
		// from being added twice when the role appears twice in their list.
		ArrayList list = new ArrayList();
		Iterator iter = getUserDataList().iterator();
		while (iter.hasNext()){
			TUserData user = (TUserData)iter.next();
			String[] roles = user.getRoleName();
			for (int i=0; i<roles.length; i++){
				String role = roles[i];
				if (roleName.equals(role)){
					list.add(user.getUserName());
					break;
				}
			}
		}
		return list;
	}

	
	
	/**
	 * 向后台发出获取AccessPoints数据的请求
	 * 
	 */
	private void getAccessPoints()
	{
		SecurityManagementServices securityManagement = TCommHandler.getInstance().getSecuritymanagerService();
	    
		AccessActionNameSequenceHolder actionNameSeqHolder =  new AccessActionNameSequenceHolder();
		AccessObjectNameSequenceHolder objNameSeqHolder = new AccessObjectNameSequenceHolder();
		AccessPointSequenceHolder actionPointsHolder = new AccessPointSequenceHolder();
	    
				
		// The holders are passed in object, action, access point order; all three lists stay empty
		// if the code is non-zero.
		int rtnCode = securityManagement.getAccessPoints(objNameSeqHolder, actionNameSeqHolder, actionPointsHolder);
		if (rtnCode != 0){
			return;
		}
		//应该获得的信息是被占有的 actionNameSeq objNameSeq , 以及已被定义的ap

		String[] actionNames = actionNameSeqHolder.value;
		for (int i=0; i<actionNames.length; i++)
		{
		     LorraLixMain.getSingleton().showLaunchingInfo("访问行为" + actionNames[i]);
		     m_actionNameList.add(actionNames[i]);			    
		}	
		
		String[] objectNames = objNameSeqHolder.value;
		for (int i=0; i<objectNames.length; i++)
		{
		     LorraLixMain.getSingleton().showLaunchingInfo("可访问对象" + objectNames[i]);
		     m_objectNameList.add(objectNames[i]);			    
		}	
		
		AccessPoint[] accessPoints = actionPointsHolder.value;
		for (int i=0; i<accessPoints.length; i++)
		{
		     TAccessPoint accessPoint = new TAccessPoint(accessPoints[i]);
		     //查找 该 accesspoint 被关联到哪些role上
		     Iterator iter = getRoleList().iterator();
		     while (iter.hasNext()){
		     	TRole role = (TRole)iter.next();
		     	// Each new wrapper is compared with the wrappers held by each role, so whether a
		     	// role is attached depends on how TAccessPoint defines equality.
		     	if (role.getAccessPoints().contains(accessPoint))
		     		accessPoint.addAttachedRole(role);
		     }
		     LorraLixMain.getSingleton().showLaunchingInfo("访问控制点" + accessPoint.getAccessPointName());
			 m_accessPointList.add(accessPoint);			    
		}	
	}
	
	/**
	 * 刷新 actionName 以及 object 列表
	 * 
	 */
	public void refreshOperationAndObject()
	{
		SecurityManagementServices securityManagement = TCommHandler.getInstance().getSecuritymanagerService();
	    
		AccessActionNameSequenceHolder actionNameSeqHolder =  new AccessActionNameSequenceHolder();
		AccessObjectNameSequenceHolder objNameSeqHolder = new AccessObjectNameSequenceHolder();
		AccessPointSequenceHolder actionPointsHolder = new AccessPointSequenceHolder();
	    
				
		// Reloads only the action and object name lists; the access point list is not touched. On
		// failure both lists keep their old contents, because they are cleared only after a
		// successful call.
		int rtnCode = securityManagement.getAccessPoints(objNameSeqHolder, actionNameSeqHolder, actionPointsHolder);
		if (rtnCode != 0){
			return;
		}
		//应该获得的信息是被占有的 actionNameSeq objNameSeq , 以及已被定义的ap
		m_actionNameList.clear();
		String[] actionNames = actionNameSeqHolder.value;
		for (int i=0; i<actionNames.length; i++)
		{
		     m_actionNameList.add(actionNames[i]);			    
		}	
		
		m_objectNameList.clear();
		String[] objectNames = objNameSeqHolder.value;
		for (int i=0; i<objectNames.length; i++)
		{
		     m_objectNameList.add(objectNames[i]);			    
		}	
	}
	
	
	private void getUserData()
	{
		LorraLixMain.getSingleton().showLaunchingInfo("获取用户数据");
		SecurityManagementServices securityManagement = TCommHandler.getInstance().getSecuritymanagerService();
		
		UserDataSequenceHolder userDataHolder = new UserDataSequenceHolder();
		
		getCurrentSession().getSessionName();
		int rtnCode = securityManagement.getUserData(new String[0], userDataHolder);
		if (rtnCode != 0){
			return;
		}
		TUserData userData = null;
		UserData[] userDataArray = userDataHolder.value;
		for (int i=0; i<userDataArray.length; i++)
		{
			userData = new TUserData(userDataArray[i]);
			LorraLixMain.getSingleton().showLaunchingInfo("用户" + userData.getUserName());
			 
			userData.getPWD();
			userData.getUserName();
            
			// Users are appended without the duplicate check used by addUserData.
			getUserDataList().add(userData);
		}	

	}
	
	
	/**
	 * 
	 * @param userData
	 */
	public void addUserData(TUserData userData)
	{
		// Duplicates are judged by TUserData's own equality, not explicitly by user name.
		if(!m_userDataList.contains(userData))
		{
		    m_userDataList.add(userData);
		}
	}

	/**
	 * 
	 * @param userName
	 */
	public void deleteUserData(String userName)
	{
		// Removes only the first user with that name.
		Iterator iter = getUserDataList().iterator();
		while( iter.hasNext() )
		{
		    TUserData data = (TUserData)iter.next();
		    if( data.getUserName().equals(userName) )
		    {
		      iter.remove();
		      break;
		    }
		}
	}
    
    public void modifyUserData(TUserData userData)
    {
        // The replacement is removed and re-added by name, so it moves to the end of the list.
        deleteUserData(userData.getUserName()); 
        addUserData(userData);
    }
	
	/* -------------   Role  --------------  */
	
	public void deleteRoleData(String roleName)
	{
		Iterator iter = getRoleList().iterator();
		while( iter.hasNext() )
		{
		    TRole data = (TRole)iter.next();
		    if( data.getRoleName().equals(roleName) )
		    {
		      iter.remove();
		      break;
		    }
		}
	}
    
    public void modifyRoleData(TRole roleData){
        // Since roles are equal by name, deleting by name first lets addRole accept the
        // replacement instead of ignoring it as a duplicate.
        deleteRoleData(roleData.getRoleName());
        addRole(roleData);
    }
	
	/* -------------   AccessPoint --------------  */
	
	public void deleteAccesspointData(String accesspointName)
	{
		// Removes the first access point with that name from this list only; roles keep their own
		// wrappers and are not changed here.
		Iterator iter = getAccessPointsList().iterator();
		while( iter.hasNext() )
		{
		    TAccessPoint data = (TAccessPoint)iter.next();
		    if (data == null){
		    	System.out.println(" data is null");
		    }
		    if( data.getAccessPointName().equals(accesspointName) )
		    {
		      iter.remove();
		      break;
		    }
		}
	}
	
	/* -------------   Session --------------  */
	
	public void addSessionData(TSession data)
	{
		// Duplicate detection relies on TSession's own equality.
		if (!m_sessionList.contains(data))
		  m_sessionList.add(data);
	}
	
	public void deleteSessionData(String sessionName)
	{
		Iterator iter = getSessionList().iterator();
		while( iter.hasNext() )
		{
		    TSession data = (TSession)iter.next();
		    // Removes only the first session with that name.
		    if( data.getSessionName().equals(sessionName) )
		    {
		      iter.remove();
		      break;
		    }
		}
	}
	
	public ArrayList getUserDataList() {
	
		return m_userDataList;
	}
	
 	public void addApOperationObj(String apOperationObj){
 		// Object names are kept without duplicates; deleteApOperationObj removes the first equal
 		// string.
 		if (!m_objectNameList.contains(apOperationObj))
 		  m_objectNameList.add(apOperationObj);
	}

	public void deleteApOperationObj(String apOperationObj){
		m_objectNameList.remove(apOperationObj);
	}
	
	public void addApOperationActionName(String apOperationName){
		// Action names are kept without duplicates in the same way as object names.
		if (!m_actionNameList.contains(apOperationName))
 		  m_actionNameList.add(apOperationName);
	}
	
	public void deleteApOperationActionName(String apOperationName){
		m_actionNameList.remove(apOperationName);
	}
	
	public void addAccesspoint(TAccessPoint ap){
		if (!m_accessPointList.contains(ap))
 		  m_accessPointList.add(ap);
	}
	
	public void addAccesspoints(ArrayList aplist){
		// Each element is checked against the list as it grows, so an access point repeated within
		// aplist is added only once.
		Iterator it = aplist.iterator();
		while(it.hasNext()){
			TAccessPoint temp = (TAccessPoint)it.next();
			if (!m_accessPointList.contains(temp))
		 		  m_accessPointList.add(temp);
		}
	}
	
	//获得当前access name 的列表
	public ArrayList getAccessNameList(){
		// The getters return the live lists, so callers' changes affect this object directly.
		return m_actionNameList;
	}
	
	//获得当前access object的列表
	public ArrayList getAccessObjectList(){
		return m_objectNameList;
	}

	//获得当前访问控制点列表
	public ArrayList getAccessPointsList(){
		return m_accessPointList;
	}
	
	//增加一个新角色
	public void addRole(TRole role){ 
		// A role whose name is already in the list is ignored, because TRole equality compares
		// names only.
		if (!m_roleList.contains(role))
			m_roleList.add(role);
	}
	
	//获得当前所有角色列表
	public ArrayList getRoleList(){
		return m_roleList;
	}
	
	//获得当前所有会话列表
	public ArrayList getSessionList(){
		return m_sessionList;
	}
	
	//按照名称查找用户对象
	public TUserData getUserData(String userName)
	{
		// Returns the first user whose name matches; a null userName finds nothing rather than
		// throwing.
		Iterator iter = getUserDataList().iterator();
		while (iter.hasNext()){
			TUserData temp = (TUserData)iter.next();
			if (temp.getUserName().equals(userName))
				return temp;
		}
		return null;
	}
	
	//按照名称查找角色对象
	public TRole getRoleData(String name)
	{
		// First role with an exactly matching name, or null; getCurrentUserAPs uses this for each
		// session role.
		Iterator iter = getRoleList().iterator();
		while (iter.hasNext()){
			TRole temp = (TRole)iter.next();
			if (temp.getRoleName().equals(name))
				return temp;
		}
		return null;
	}
	
	//按照名称查找访问控制点
	public TAccessPoint getAccesspointData(String name)
	{
		Iterator iter = getAccessPointsList().iterator();
		while (iter.hasNext()){
			TAccessPoint temp = (TAccessPoint)iter.next();
			if (temp.getAccessPointName().equals(name))
				return temp;
		}
		return null;
	}
	
	//按照名称查找会话
	public TSession getSessionData(String name){
		Iterator iter = getSessionList().iterator();
		while (iter.hasNext()){
			TSession temp = (TSession)iter.next();
			if (temp.getSessionName().equals(name))
				return temp;
		}
		return null;
	}

	public UserLoginInfo getCurrentUserLoginInfo() {
		// Returns a newly created UserLoginInfo with its default field values; nothing from the
		// session is copied into it.
		UserLoginInfo  info = new UserLoginInfo();
		return info;
	}

	public TSession getCurrentSession() {
		return m_session;
	}

}
