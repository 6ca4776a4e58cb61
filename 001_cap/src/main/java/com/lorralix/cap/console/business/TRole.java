/*
 * Console-side role holding a name, a description, the role's access points wrapped as
 * TAccessPoint, and a list of users. The main constructor wraps each IDL access point and
 * registers this role on the wrapper, and the Role-based constructor delegates to it with an empty
 * user list. Two roles count as equal when their names match, which is what the contains checks in
 * the security manager's role list rely on.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.Role;

import java.util.ArrayList;

/**
 * 角色类
 */
public class TRole {
    /**
     * These lists are public and mutable; setters refill them in place rather than replacing them.
     */
    public ArrayList m_accessPointList = new ArrayList();
    
    //This role's users
    public ArrayList m_users = new ArrayList();
    
    public String  m_roleDescription = "";
    
    public String  m_roleName = ""; 
    
    /**
     * Construction 完整信息构造角色
     * @param roleName     角色名称
     * @param roleDes      角色描述
     * @param accessPoints Access Point列表
     * @param users        基于角色的用户列表
     */
    public TRole(String roleName, String roleDes, AccessPoint[] accessPoints, ArrayList users){
    	m_roleName = roleName;
    	m_roleDescription = roleDes;
    	
    	//构造 AccessPoint列表
    	for (int i=0; i<accessPoints.length; i++){
    		TAccessPoint tempData = new TAccessPoint(accessPoints[i]);
    		// Every wrapper created here records this role as attached, so each role's access
    		// points point back to it.
    		tempData.addAttachedRole(this);
    		m_accessPointList.add(tempData);
    	}
    	
    	// The caller's list object is kept as is, so later changes through that reference show up
    	// here.
    	m_users = users;
    }
    
    public TRole(Role role){
    	// Converts an IDL Role with no users attached.
    	this(role.roleName, role.roleDescription, role.accessPointList, new ArrayList());
    }
    
     /** 
      * Accessor
      */
	public String getRoleName() {
		return m_roleName;
	}

	public void setRoleName(String value) {
		this.m_roleName = value;
	}

	public String getRoleDesc() {
		return m_roleDescription;
	}

	public void setRoleDesc(String value) {
		this.m_roleDescription = value;
	}

	public ArrayList getAccessPoints() {
		return m_accessPointList;
	}

	/**
	 * Refills the existing list in place; passing the list getAccessPoints returned would clear it
	 * before copying, leaving it empty.
	 */
	public void setAccessPoints(ArrayList value) {
		m_accessPointList.clear();
		m_accessPointList.addAll(value);
	}
	
	public ArrayList getUsers() {
		return m_users;
	}

	/**
	 * Same in-place refill as setAccessPoints, with the same effect when passed the list getUsers
	 * returned.
	 */
	public void setUsers(ArrayList value) {
		m_users.clear();
		m_users.addAll(value);
	}
	
	public void addUser(TUserData value) {
		m_users.add(value);
	}
	
	public void removeUser(TUserData value) {
		// Removes the first element that equals the argument, if any.
		m_users.remove(value);
	}
	
	public String toString(){
		return getRoleName();
	}
	
	/**
     * 当两者的名称相同时便认为是同一对象
     * @param o    Object
     * @return     boolean
     */
    public boolean equals(Object o) {
        // Only the role name is compared; description, access points and users are ignored, and a
        // null name on the argument role throws NullPointerException.
        if (o instanceof TRole) {
        	TRole comp = (TRole) o;
            if (comp.getRoleName().equals(this.getRoleName())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

	public String printAP(){
		return "role: " + toString() + " AP:" + m_accessPointList.toString();
	}
}
