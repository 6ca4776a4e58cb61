/*
 * Holds a User_Settings array that read_user_preferences fills as its out argument; _read replaces
 * value with whatever settingsHelper reads, and _write and _type defer to the same helper.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

// CORBA结构的集合。。。。。
public final class settingsHolder implements org.omg.CORBA.portable.Streamable
{
  public User_Settings value[] = null;

  public settingsHolder ()
  {
  }

  public settingsHolder (User_Settings[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = settingsHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    settingsHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return settingsHelper.type ();
  }

}  // class settingsHolder
