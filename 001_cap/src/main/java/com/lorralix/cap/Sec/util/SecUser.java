/*
 * Holds one user account: its group, id, name and password, its lock state, three password-policy
 * numbers, a role vector, a password history and the time the password was created. It converts to
 * and from the UserData transfer type. The UserData constructor copies the transfer fields, leaves
 * userId at -1, starts an empty role vector, sets each policy number to 1 and seeds the history
 * with the current password. The full constructor takes every value as given. toDto goes the other
 * way and reduces roles to their names. Equality is by user name, and the text dump masks the
 * password.
 */
package com.lorralix.cap.Sec.util;

import com.lorralix.cap.idl.SecurityManagement.UserData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SecUser
{
  // for the group id of this user
  public long groupID = -1;
  
  public long userId = -1;
  public String userName = null;
  public String userPassword = null;
  public long lockState = 0;
  public long lockTime = 0;
  public String creationTime = null;
  /**
   * Elements are cast to SecRole in toDto and toString, so any other element type throws
   * ClassCastException there.
   */
  public Vector secRoleVect = null;

  public long policyPWdLen = 0;
  public long policyNumOfSpecChars = 0;
  public long policyNumOfErrToLock = 0;
  public String userDescription = null;

  //this count is zero, that mean the user is not login in system
  public int logininSessionCount = 0;

  /**
   * Starts empty, but the full constructor replaces it with whatever list it is passed, including
   * null.
   */
  public List hisPwdList = new ArrayList();
  /**
   * Milliseconds since the epoch, as taken from System.currentTimeMillis in the UserData
   * constructor.
   */
  public long pwdCreateTime = 0;

  public SecUser()
  {
  }

  public SecUser(UserData user)
  {
	  groupID = user.groupID;
	  // The id is not taken from UserData and stays at the field's default of -1.
	  userId = -1;
	  userName = user.userName;
	  userPassword = user.userPassword;
	  lockState = user.lockState;
	  creationTime = user.creationTime;
	  userDescription = user.userDescription;
	  
	  secRoleVect = new Vector();
	  policyPWdLen = 1;
	  policyNumOfSpecChars = 1;
	  policyNumOfErrToLock = 1;
	
	  // The history starts with the initial password as its only entry.
	  hisPwdList.add(userPassword);
	  pwdCreateTime = System.currentTimeMillis();
  }
  
  public SecUser(long grpID,
		  		 long id,
                 String name,
                 String pwd,
                 long state,
                 String creTime,
                 Vector roleVect,
                 long policyUser,
                 long numSpecChars,
                 long numErrToLock,
                 String desc,
                 List pwdList,
                 long pwdCreateTime)
  {
	groupID = grpID;
    userId = id;
    userName = name;
    userPassword = pwd;
    lockState = state;
    creationTime = creTime;
    // The Vector and the List are stored by reference, so later changes the caller makes to them
    // show up in this object.
    secRoleVect = roleVect;

    policyPWdLen = policyUser;
    policyNumOfSpecChars = numSpecChars;
    policyNumOfErrToLock = numErrToLock;
    userDescription = desc;

    hisPwdList = pwdList;
    this.pwdCreateTime = pwdCreateTime;
  }
  
  /**
   * Role names keep the vector's order. A null vector gives an empty name array rather than null.
   */
  public UserData toDto()
  {
	  List roleNameList = new ArrayList();
	  
	  if (secRoleVect != null)
	  {
		  for(int i = 0; i < secRoleVect.size(); i++)
		  {
			  SecRole r = (SecRole)secRoleVect.get(i);
			  roleNameList.add(r.roleName);
		  }
	  }
	  
	  // lockState is narrowed to short, so values outside that range wrap; for example, 65537
	  // becomes 1. A null creation time or description is sent as "". The userId, policy numbers
	  // and password history are not carried over.
	  return new UserData(groupID, 
			  			  userName, 
			  			  (String[])roleNameList.toArray(new String[roleNameList.size()]), 
			  			  (short)lockState, 
			  			  userPassword, 
			  			  checkNull(creationTime), 
			  			  checkNull(userDescription));
  }

  /**
   * Compares user names only. A null userName on the receiving side throws NullPointerException.
   */
  public boolean equals(SecUser userObj)
  {
    return userName.equals(userObj.userName);
  }

  public String toString()
  {
    return SecUtils.NEW_LINE + toString(0);
  }

  public String toString(int n)
  {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("User{");
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tUserId:              " + userId);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tuserName:            " + userName);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    // A set password always prints as eight asterisks, whatever its length, and a null one prints
    // as "null".
    stringBuffer.append("\tuserPassword:        " + (userPassword == null ? null : "********"));
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tlockState:           " + lockState);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tcreationTime:        " + creationTime);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tPolicy:              " + policyPWdLen);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tNumOfSpecChars:      " + policyNumOfSpecChars);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tNumOfErrToLock:      " + policyNumOfErrToLock);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tUserDesc:            " + userDescription);

    // Each role name goes on its own line after UserDesc, indented by n tabs with no extra tab.
    if (secRoleVect != null)
    for (Iterator iterRole = secRoleVect.iterator(); iterRole.hasNext(); )
    {
      stringBuffer.append(SecUtils.NEW_LINE);
      stringBuffer.append(SecUtils.appendShift(n));
      stringBuffer.append(((SecRole)iterRole.next()).roleName);
    }

    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("}");
    stringBuffer.append(SecUtils.NEW_LINE);
    return stringBuffer.toString();
  }
  
  /**
   * Maps null to "" and passes every other value through unchanged.
   */
  private String checkNull(String obj)
  {
	  if (obj == null)
		  return "";
	  return obj;
  }
}
