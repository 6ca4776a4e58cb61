/*
 * Carries one UserProfileData value for a CORBA out or inout argument. It implements Streamable by
 * handing reading, writing and the type code to UserProfileDataHelper, so the ORB can fill the
 * value from a reply or send it in a request.
 */
package com.lorralix.cap.idl.SecurityManagement;

final public class UserProfileDataHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until the constructor or _read assigns it.
   */
  public com.lorralix.cap.idl.SecurityManagement.UserProfileData value = null;

  public UserProfileDataHolder ()
  {
  }

  public UserProfileDataHolder (com.lorralix.cap.idl.SecurityManagement.UserProfileData initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.lorralix.cap.idl.SecurityManagement.UserProfileDataHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.lorralix.cap.idl.SecurityManagement.UserProfileDataHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lorralix.cap.idl.SecurityManagement.UserProfileDataHelper.type ();
  }

}
