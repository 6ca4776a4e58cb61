/*
 * Holds a group's id, pid, name and description, built empty or from a GroupData DTO and turned
 * back into a new GroupData by toDTO.
 */
package com.lorralix.cap.Sec.util;

import com.lorralix.cap.idl.SecurityManagement.GroupData;

public class SecGroup
{
  private long id = -1;
  private long pid = -1;
  private String groupName = null;
  private String groupDescription = null;

  /**
   * Leaves id and pid at -1 and both strings null until the setters fill them.
   */
  public SecGroup()
  {
  }

  public SecGroup(GroupData data)
  {
    id = data.id;
    pid = data.pid;
    groupName = data.groupName;
    groupDescription = data.groupDescription;
  }

  public long getId() { return id; }
  public void setId(long id) { this.id = id; }
  public long getPid() { return pid; }
  public void setPid(long pid) { this.pid = pid; }
  public String getGroupName() { return groupName; }
  public void setGroupName(String groupName) { this.groupName = groupName; }
  public String getGroupDescription() { return groupDescription; }
  public void setGroupDescription(String groupDescription) { this.groupDescription = groupDescription; }

  public GroupData toDTO()
  {
    GroupData data = new GroupData();
    data.id = id;
    data.pid = pid;
    data.groupName = groupName;
    // A null description is sent as an empty string because CORBA string fields cannot carry null;
    // the other fields are copied as they are.
    data.groupDescription = groupDescription == null ? "" : groupDescription;
    return data;
  }
}
