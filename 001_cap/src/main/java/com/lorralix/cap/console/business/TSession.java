/*
 * Holds one login session's details as plain mutable fields. It is built either from raw values or
 * copied field by field from a security-management Session record. Equality and the hash code both
 * depend on the session name alone, so two objects with the same name count as one session in
 * hash-based collections.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.idl.SecurityManagement.Session;

public class TSession {
  public String m_ipAddress;
  public String m_loginTime;
  public String[] m_roleNameList;
  public String m_sessionName;
  public String m_userHostname;
  public String m_userName;

  public TSession(String ipAdd, String loginTime, String[] roleNameList,
                  String sessionName, String userHostName, String userName) {
    m_ipAddress = ipAdd;
    m_loginTime = loginTime;
    m_roleNameList = roleNameList;
    m_sessionName = sessionName;
    m_userHostname = userHostName;
    m_userName = userName;
  }

  /**
   * Copies each field reference from the Session record. The role array is assigned, not cloned,
   * so it is shared with the record and an element changed through either one shows in both.
   */
  public TSession(Session aSession) {
    m_ipAddress = aSession.ipAddress;
    m_loginTime = aSession.loginTime;
    m_roleNameList = aSession.roleNameList;
    m_sessionName = aSession.sessionName;
    m_userHostname = aSession.userHostname;
    m_userName = aSession.userName;
  }

  public String getIpAddress() {
    return m_ipAddress;
  }

  public void setIpAddress(String ipAdd) {
    m_ipAddress = ipAdd;
  }

  public String getLoginName() {
    return m_loginTime;
  }

  public void setLoginName(String loginTime) {
    m_loginTime = loginTime;
  }

  public String getSessionName() {
    return m_sessionName;
  }

  public void setSessionName(String sessionName) {
    m_sessionName = sessionName;
  }

  public String getHostName() {
    return m_userHostname;
  }

  public void setHostName(String hostName) {
    m_userHostname = hostName;
  }

  public String getUserName() {
    return m_userName;
  }

  public void setUserName(String userName) {
    m_userName = userName;
  }

  public String[] getRoleNameList() {
    return m_roleNameList;
  }

  public void setUserName(String[] roleNameList) {
    m_roleNameList = roleNameList;
  }

  public String getLoginTime() {
    return m_loginTime;
  }

  public void setLoginTime(String time) {
    m_loginTime = time;

  }

  /**
   * Compares session names only, so the argument's session name must be non-null. A null or
   * non-TSession argument gives false because instanceof is false for null.
   */
  public boolean equals(Object obj) {
   if (!(obj instanceof TSession)) return false;
   if (((TSession)obj).m_sessionName.equals(this.m_sessionName)) {
     return true;
   } else {
     return false;
   }
  }

  /**
   * Hashes only the session name, which matches equals. A null name hashes to 0.
   */
  public int hashCode() {
    return m_sessionName == null ? 0 : m_sessionName.hashCode();
  }
}
