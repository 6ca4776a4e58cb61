/*
 * Carries a UserProfileData array for a CORBA out or inout argument. Reading, writing and the type
 * code all go through UserProfileDataSequenceHelper, so the Streamable methods hold no marshalling
 * logic of their own.
 */
package com.lorralix.cap.idl.SecurityManagement;

final public class UserProfileDataSequenceHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until assigned; _read replaces the whole array reference instead of filling an existing
   * array.
   */
  public com.lorralix.cap.idl.SecurityManagement.UserProfileData value[] = null;

  public UserProfileDataSequenceHolder ()
  {
  }

  public UserProfileDataSequenceHolder (com.lorralix.cap.idl.SecurityManagement.UserProfileData[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHelper.type ();
  }

}
