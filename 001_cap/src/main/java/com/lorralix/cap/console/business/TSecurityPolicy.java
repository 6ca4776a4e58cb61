/*
 * Holds a mutable console copy of the three password and lockout settings from an IDL
 * SecurityPolicy, with plain getters and setters.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;

public class TSecurityPolicy {
	//密码长度
	private short pwdLength;
	
	//包含特殊字符个数
	private short numOfSpecialChar;
	
	//锁定账号的错误次数
	private short numOfErrorLockTime;
	
	/**
	 * The three short values are copied when the object is built, so later changes to either
	 * object do not affect the other.
	 */
	public TSecurityPolicy(SecurityPolicy policy){
		pwdLength = policy.pwdLength;
		numOfSpecialChar = policy.numOfspecialChar;
		numOfErrorLockTime = policy.numOfErrorPwdToLock;
	}

	public short getPwdlength() {
		return pwdLength;
	}
	public short getNumOfSpecialChar() {
		return numOfSpecialChar;
	}
	public short getNumOfErrorLockTime() {
		return numOfErrorLockTime;
	}
	
	public void setPwdlength(short value) {
		this.pwdLength = value;
	}
	public void setNumOfSpecialChar(short value) {
		this.numOfSpecialChar = value;
	}
	public void setNumOfErrorLockTime(short value) {
		this.numOfErrorLockTime = value;
	}
}
