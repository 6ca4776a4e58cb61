/*
 * Holds one access point: its id, name and description plus the id and text of its operation name
 * and of its operation object. Two access points are equal when their ids match, whatever the
 * other fields hold, so collections treat copies with the same id as one entry.
 */
package com.lorralix.cap.Sec.util;

public class SecAccessPoint
{
  public long accessPointId = -1;
  public String accessPointName = null;
  public long operationNameId = -1;
  public String operationName = null;
  public long operationObjId = -1;
  public String operationObj = null;
  public String accessPointDesc = null;

  public SecAccessPoint(long id, String name, long opNameId, String opName,
                        long opObjId, String opObj, String desc)
  {
    accessPointId = id;
    accessPointName = name;
    operationNameId = opNameId;
    operationName = opName;
    operationObjId = opObjId;
    operationObj = opObj;
    accessPointDesc = desc;
  }

  // The roles' Vector.contains/remove checks compare by access point id.
  public boolean equals(Object obj)
  {
    return (obj instanceof SecAccessPoint) && ((SecAccessPoint)obj).accessPointId == accessPointId;
  }

  public int hashCode()
  {
    // XOR of the high and low 32 bits of the id, so equal ids always give equal hashes, as equals
    // requires.
    return (int)(accessPointId ^ (accessPointId >>> 32));
  }

  public String toString()
  {
    return "AccessPoint{" + accessPointId + " " + accessPointName + " " + operationName
        + "(" + operationNameId + ") " + operationObj + "(" + operationObjId + ") "
        + accessPointDesc + "}";
  }
}
