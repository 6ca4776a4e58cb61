/*
 * Carries a security policy by value over IDL: password length and character-class counts, session
 * timeout, lock threshold, validity period and repeat limit. The servant's getSecurityPolicy and
 * resetSecurityPolicy move it between client and server.
 */
package com.lorralix.cap.idl.SecurityManagement;

//struct definition
public final class SecurityPolicy implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * Leaves every field at zero, so the fields can be set one by one afterwards.
   */
  public SecurityPolicy(){}

  public SecurityPolicy(short pwdLength, short numOfspecialChar, short numOfNumChar, short numOfNormalChar,
      int sessionTimeout, short numOfErrorPwdToLock, int pwdValidPeriod, short pwdNotSameNum)
  {
    this.pwdLength = pwdLength;
    this.numOfspecialChar = numOfspecialChar;
    this.numOfNumChar = numOfNumChar;
    this.numOfNormalChar = numOfNormalChar;
    this.sessionTimeout = sessionTimeout;
    this.numOfErrorPwdToLock = numOfErrorPwdToLock;
    this.pwdValidPeriod = pwdValidPeriod;
    this.pwdNotSameNum = pwdNotSameNum;
  }

  public short pwdLength = (short)0;
  public short numOfspecialChar = (short)0;
  public short numOfNumChar = (short)0;
  public short numOfNormalChar = (short)0;
  public int sessionTimeout = (int)0;
  public short numOfErrorPwdToLock = (short)0;
  public int pwdValidPeriod = (int)0;
  public short pwdNotSameNum = (short)0;
  private static final String id = "IDL:SecurityManagement/SecurityPolicy:1.0";

} // class SecurityPolicy
