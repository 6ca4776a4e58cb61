/*
 * Holds an operation object name and its id as public fields; toString prints both for trace
 * output.
 */
package com.lorralix.cap.Sec.util;

public class OperationObj
{
  public long operationObjId = -1;
  public String operationObjName = null;

  public OperationObj(long id, String name)
  {
    operationObjId = id;
    operationObjName = name;
  }

  public String toString()
  {
    return "OperationObj{" + operationObjId + " " + operationObjName + "}";
  }
}
