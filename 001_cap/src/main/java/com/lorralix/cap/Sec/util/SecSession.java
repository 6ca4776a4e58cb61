/*
 * Holds one login session: its id and name, the owning user's id and SecUser object, the client
 * host IP and name, and the login time. Equality compares session names only, and toString
 * produces an indented multi-line dump that SecUtils.appendShift indents.
 */
package com.lorralix.cap.Sec.util;

public class SecSession
{
  public long sessionId = -1;
  public String sessionName = null;
  public long userId = -1;
  public SecUser secUser = null;
  public String hostIp = null;
  public String hostName = null;
  public String loginTime = null;

  public SecSession(long id, String name, long userId,
                    SecUser secUser, String hostIp,
                    String hostName, String loginTime)
  {
    sessionId = id;

    // A null name is stored as "", so equals never dereferences a null sessionName on the
    // receiving side.
    if (name == null)
      sessionName = "";
    else
      sessionName = name;

    this.userId = userId;
    this.secUser = secUser;
    this.hostIp = hostIp;
    this.hostName = hostName;
    this.loginTime = loginTime;
  }

  /**
   * The parameter type is SecSession, not Object, so this overload is chosen only when the
   * argument's static type is SecSession. A null argument throws NullPointerException.
   */
  public boolean equals(SecSession sessionObj)
  {
    return sessionName.equals(sessionObj.sessionName);
  }

  public static String generateSessionName(String userName,
                                           String hostIp,
                                           String loginTime)
  {
    return userName + "_" + hostIp + "_" + loginTime;
  }

  public String toString()
  {
    return SecUtils.NEW_LINE + toString(0);
  }

  /**
   * n is the number of leading tabs on every line, and each field line adds one more tab of its
   * own.
   */
  public String toString(int n)
  {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("Session{");
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tSessionId:           " + sessionId);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tSessionName:         " + sessionName);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tUserId:              " + userId);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tHostIp:              " + hostIp);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tHostName:            " + hostName);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("\tLoginTime:           " + loginTime);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    // Prints the user name with no label, so secUser must be non-null here or this throws
    // NullPointerException.
    stringBuffer.append(secUser.userName);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append(SecUtils.appendShift(n));
    stringBuffer.append("}");
    stringBuffer.append(SecUtils.NEW_LINE);
    return stringBuffer.toString();
  }
}
