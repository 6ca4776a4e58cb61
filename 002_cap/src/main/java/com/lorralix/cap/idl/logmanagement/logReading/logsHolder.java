/*
 * Holds a Log_Record array so read_logs can return a page of records through an out argument;
 * reading, writing and type lookup all go through logsHelper.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

// 自定义序列的CORBA结构。。。。。
public final class logsHolder implements org.omg.CORBA.portable.Streamable
{
  public Log_Record value[] = null;

  public logsHolder ()
  {
  }

  public logsHolder (Log_Record[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = logsHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    logsHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return logsHelper.type ();
  }

}  // class logsHolder
