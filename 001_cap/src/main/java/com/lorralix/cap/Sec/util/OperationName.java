/*
 * Holds an operation name and its id as public fields; toString prints both for trace output.
 */
package com.lorralix.cap.Sec.util;

public class OperationName
{
  public long operationNameId = -1;
  public String operationName = null;

  public OperationName(long id, String name)
  {
    operationNameId = id;
    operationName = name;
  }

  public String toString()
  {
    return "OperationName{" + operationNameId + " " + operationName + "}";
  }
}
