/*
 * Wraps a security-management UserData record as a mutable bean for the console. The creation time
 * is converted to a display format during construction. Equality and the string form both come
 * from the user name.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.share.GMTTimeUtility;
import com.lorralix.cap.idl.SecurityManagement.UserData;

public class TUserData {
  private String userName;
  private String[] roleName;
  private short lockState;
  private String userPWD;
  private String creationTime;
  private String userDescription;

  public TUserData(UserData userData) {
    userName = userData.userName;
    roleName = userData.roleNameList;
    lockState = userData.lockState;
    userPWD = userData.userPassword;
    // If the GMT conversion throws for any reason, the raw creation time from the record is kept
    // and the exception is traced, so a bad timestamp does not stop construction.
    try{
     creationTime = GMTTimeUtility.fromGMTtoMormalFormat(userData.creationTime);
    }catch(Exception e){
      creationTime = userData.creationTime;
      CAP.trException(e);
    }
    userDescription = userData.userDescription;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String value) {
    userName = value;
  }

  public String[] getRoleName() {
    return roleName;
  }

  public void setRoleName(String[] value) {
    roleName = value;
  }

  public String getPWD() {
    return userPWD;
  }

  public void setPWD(String value) {
    userPWD = value;
  }

  public String getCreationTime() {
    return creationTime;
  }

  public void setCreationTime(String value) {
    creationTime = value;
  }

  public String getUserDesc() {
    return userDescription;
  }

  public void setUserDesc(String value) {
    userDescription = value;
  }

  public short getUserLockState() {
    return lockState;
  }

  public void setUserLockState(short value) {
    lockState = value;
  }

  /**
   * Returns the user name, so the object appears as its name wherever it is turned into text.
   */
  public String toString() {
    return getUserName();
  }

  /**
   * Two users are equal when their names match. The argument's getUserName() must be non-null, or
   * a NullPointerException results.
   */
  public boolean equals(Object o) {
    if (o instanceof TUserData) {
      TUserData comp = (TUserData)o;
      if (comp.getUserName().equals(getUserName())) {
        return true;
      }else {
       return false;
      }
    }else {
      return false;
    }
  }
}
