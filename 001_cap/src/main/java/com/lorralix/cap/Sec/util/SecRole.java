package com.lorralix.cap.Sec.util;

import java.util.Iterator;
import java.util.Vector;

public class SecRole
{
  public long roleId = -1;
  public String roleName = null;
  // Long access point ids right after the DB load, SecAccessPoint objects afterwards
  public Vector secApVect = null;
  public String roleDesc = null;

  public SecRole(long id, String name, Vector apVect, String desc)
  {
    roleId = id;
    roleName = name;
    secApVect = apVect;
    roleDesc = desc;
  }

  // Users keep the role object they were given while RoleManager may replace it, so the
  // Vector.contains checks compare by role id.
  public boolean equals(Object obj)
  {
    return (obj instanceof SecRole) && ((SecRole)obj).roleId == roleId;
  }

  public int hashCode()
  {
    return (int)(roleId ^ (roleId >>> 32));
  }

  public String toString()
  {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("Role{");
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append("\tRoleId:              " + roleId);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append("\tRoleName:            " + roleName);
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append("\tRoleDesc:            " + roleDesc);
    for (Iterator iterAp = secApVect.iterator(); iterAp.hasNext(); )
    {
      stringBuffer.append(SecUtils.NEW_LINE);
      stringBuffer.append("\t" + iterAp.next());
    }
    stringBuffer.append(SecUtils.NEW_LINE);
    stringBuffer.append("}");
    return stringBuffer.toString();
  }
}
