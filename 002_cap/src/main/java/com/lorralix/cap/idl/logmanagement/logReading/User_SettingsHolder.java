/*
 * Wraps one User_Settings struct, not an array as in settingsHolder, so it can be passed as a
 * CORBA out or inout argument; marshalling and the TypeCode come from User_SettingsHelper.
 */
package com.lorralix.cap.idl.logmanagement.logReading;

public final class User_SettingsHolder implements org.omg.CORBA.portable.Streamable
{
  public User_Settings value = null;

  public User_SettingsHolder ()
  {
  }

  public User_SettingsHolder (User_Settings initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = User_SettingsHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    User_SettingsHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return User_SettingsHelper.type ();
  }

}
