/*
 * Dispatches incoming remote requests for the SecurityManagementServices interface to abstract
 * operations that a concrete subclass implements through SecurityManagementServicesOperations. A
 * static table maps each operation name to an integer index. _invoke looks up that index, reads
 * the in-arguments from the request stream in declared order, and calls the matching operation on
 * this servant. It then creates a reply and writes the result code followed by any out-parameters
 * captured in Holder objects. _this turns the servant into a typed object reference, and
 * _all_interfaces reports the single repository id the servant supports.
 */
package com.lorralix.cap.idl.SecurityManagement;

public abstract class SecurityManagementServicesPOA extends org.omg.PortableServer.Servant
 implements com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations, org.omg.CORBA.portable.InvokeHandler
{

  /**
   * Name-to-index table shared by every instance and filled once during class initialisation. Each
   * index must equal a case label in _invoke, so a new operation needs both an entry here and a
   * matching case. A second put with the same name would silently replace the earlier index.
   * Lookup is an exact, case-sensitive match on the operation name the ORB passes in.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  /**
   * Runs once when the class loads, so the table is complete before any request can reach _invoke.
   * After this block the table is only read.
   */
  static
  {
    _methods.put ("addClient", new java.lang.Integer (0));
    _methods.put ("addGroup", new java.lang.Integer (1));
    _methods.put ("addOperationName", new java.lang.Integer (2));
    _methods.put ("addOperationObj", new java.lang.Integer (3));
    _methods.put ("changeUserPassword", new java.lang.Integer (4));
    _methods.put ("createAccessPoints", new java.lang.Integer (5));
    _methods.put ("createRole", new java.lang.Integer (6));
    _methods.put ("createSession", new java.lang.Integer (7));
    _methods.put ("createUser", new java.lang.Integer (8));
    _methods.put ("deleteAccessPoints", new java.lang.Integer (9));
    _methods.put ("deleteGroup", new java.lang.Integer (10));
    _methods.put ("deleteOperationName", new java.lang.Integer (11));
    _methods.put ("deleteOperationObj", new java.lang.Integer (12));
    _methods.put ("deleteOperationObjCascade", new java.lang.Integer (13));
    _methods.put ("deleteRole", new java.lang.Integer (14));
    _methods.put ("deleteUser", new java.lang.Integer (15));
    _methods.put ("getAccessPoints", new java.lang.Integer (16));
    _methods.put ("getAllSubGroups", new java.lang.Integer (17));
    _methods.put ("getGroup", new java.lang.Integer (18));
    _methods.put ("getGroupData", new java.lang.Integer (19));
    _methods.put ("getRoleData", new java.lang.Integer (20));
    _methods.put ("getSecurityPolicy", new java.lang.Integer (21));
    _methods.put ("getSessionData", new java.lang.Integer (22));
    _methods.put ("getUserData", new java.lang.Integer (23));
    _methods.put ("getUserList", new java.lang.Integer (24));
    _methods.put ("getUserProfile", new java.lang.Integer (25));
    _methods.put ("hasClient", new java.lang.Integer (26));
    _methods.put ("lockOrUnlockUser", new java.lang.Integer (27));
    _methods.put ("refresh", new java.lang.Integer (28));
    _methods.put ("removeClient", new java.lang.Integer (29));
    _methods.put ("resetPassword", new java.lang.Integer (30));
    _methods.put ("resetSecurityPolicy", new java.lang.Integer (31));
    _methods.put ("saveUserProfile", new java.lang.Integer (32));
    _methods.put ("stopSession", new java.lang.Integer (33));
    _methods.put ("updateGroup", new java.lang.Integer (34));
    _methods.put ("updateOperationObjCascade", new java.lang.Integer (35));
    _methods.put ("updateRoleData", new java.lang.Integer (36));
    _methods.put ("updateUser", new java.lang.Integer (37));
  }

  /**
   * The one repository id this servant answers to, returned as-is by _all_interfaces.
   */
  static final String[] _ob_ids_ = {"IDL:SecurityManagement/SecurityManagementServices:1.0"};

  /**
   * Gets this servant's object reference from the inherited _this_object and narrows it through
   * the helper to the typed interface, so callers get a SecurityManagementServices rather than a
   * plain CORBA Object.
   */
  public com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices _this()
  {
    return com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesHelper.narrow(
    super._this_object());
  }

  /**
   * Same as the no-argument form, but passes the given ORB to _this_object, so the reference is
   * obtained in the context of that ORB.
   */
  public com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices _this(org.omg.CORBA.ORB orb)
  {
    return com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesHelper.narrow(
    super._this_object(orb));
  }

  /**
   * Entry point the ORB calls for every request on this servant. $method is the operation name, in
   * is positioned at the first argument, and $rh builds the reply stream that is returned. The
   * method returns that reply stream.
   */
  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    // Stays null until a case creates the reply. Every case assigns it before break, and the
    // default case throws, so a recognised operation never returns null.
    org.omg.CORBA.portable.OutputStream out = null;
    // An operation name missing from the table gives null here, and the request is rejected with
    // the BAD_OPERATION system exception before any argument is read.
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    // Each case reads arguments in exactly the order the client marshalled them. Reordering or
    // skipping a read would misalign every later value in the stream.
    switch (__method.intValue ())
    {
       // Reads a string, a sequence of IP strings and an object reference to a
       // NavigationServerServices peer. The reply carries only the result code.
       case 0:  // SecurityManagement/SecurityManagementServices/addClient
       {
         String arg0 = in.read_string ();
         String[] arg1 = IPSequenceHelper.read (in);
         com.lorralix.cap.idl.NavigationManagement.NavigationServerServices arg2 = com.lorralix.cap.idl.NavigationManagement.NavigationServerServicesHelper.read (in);
         int $result = (int)0;
         $result = this.addClient (arg0, arg1, arg2);
         // The reply is created only after the operation returns. If the operation throws, nothing
         // has been written to a reply here.
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Takes a GroupData struct and returns a 64-bit value through a LongHolder out-parameter in
       // addition to the result code.
       case 1:  // SecurityManagement/SecurityManagementServices/addGroup
       {
         com.lorralix.cap.idl.SecurityManagement.GroupData arg0 = com.lorralix.cap.idl.SecurityManagement.GroupDataHelper.read (in);
         // The holder starts at 0. If addGroup does not set it, the caller receives 0.
         org.omg.CORBA.LongHolder arg1 = new org.omg.CORBA.LongHolder ();
         int $result = (int)0;
         $result = this.addGroup (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         // Out-parameters go after the result code. For example, a result r and a holder set to 42
         // are sent as r, then the 64-bit value 42, which is the order the client unmarshals them.
         out.write_longlong (arg1.value);
         break;
       }

       // Sequences of action names and object names go through their own sequence helpers, which
       // decode the sequence length and the strings it contains.
       case 2:  // SecurityManagement/SecurityManagementServices/addOperationName
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.addOperationName (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 3:  // SecurityManagement/SecurityManagementServices/addOperationObj
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.AccessObjectNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.addOperationObj (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Three strings are read in order and passed positionally, so arg0, arg1 and arg2 must keep
       // this order to line up with the client.
       case 4:  // SecurityManagement/SecurityManagementServices/changeUserPassword
       {
         String arg0 = in.read_string ();
         String arg1 = in.read_string ();
         String arg2 = in.read_string ();
         int $result = (int)0;
         $result = this.changeUserPassword (arg0, arg1, arg2);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Takes a whole AccessPoint sequence decoded by its helper. The reply holds only the result
       // code.
       case 5:  // SecurityManagement/SecurityManagementServices/createAccessPoints
       {
         com.lorralix.cap.idl.SecurityManagement.AccessPoint[] arg0 = com.lorralix.cap.idl.SecurityManagement.AccessPointSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.createAccessPoints (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 6:  // SecurityManagement/SecurityManagementServices/createRole
       {
         com.lorralix.cap.idl.SecurityManagement.Role[] arg0 = com.lorralix.cap.idl.SecurityManagement.RoleSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.createRole (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Login info comes in, and the new Session is returned through SessionHolder. The helper
       // writes the session after the result code, so createSession has to set the holder's value.
       case 7:  // SecurityManagement/SecurityManagementServices/createSession
       {
         com.lorralix.cap.idl.SecurityManagement.UserLoginInfo arg0 = com.lorralix.cap.idl.SecurityManagement.UserLoginInfoHelper.read (in);
         com.lorralix.cap.idl.SecurityManagement.SessionHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.SessionHolder ();
         int $result = (int)0;
         $result = this.createSession (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.SessionHelper.write (out, arg1.value);
         break;
       }

       // Create and update of users both send UserData sequences in one call. Only a single result
       // code comes back for the whole batch.
       case 8:  // SecurityManagement/SecurityManagementServices/createUser
       {
         com.lorralix.cap.idl.SecurityManagement.UserData[] arg0 = com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.createUser (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 9:  // SecurityManagement/SecurityManagementServices/deleteAccessPoints
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.AccessPointNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.deleteAccessPoints (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // The group key is a 64-bit IDL long long and is read with read_longlong into a Java long.
       case 10:  // SecurityManagement/SecurityManagementServices/deleteGroup
       {
         long arg0 = in.read_longlong ();
         int $result = (int)0;
         $result = this.deleteGroup (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 11:  // SecurityManagement/SecurityManagementServices/deleteOperationName
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.deleteOperationName (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 12:  // SecurityManagement/SecurityManagementServices/deleteOperationObj
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.AccessObjectNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.deleteOperationObj (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 13:  // SecurityManagement/SecurityManagementServices/deleteOperationObjCascade
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.deleteOperationObjCascade (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 14:  // SecurityManagement/SecurityManagementServices/deleteRole
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.RoleNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.deleteRole (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Deletes by name, reading a sequence of user-name strings rather than full UserData
       // records.
       case 15:  // SecurityManagement/SecurityManagementServices/deleteUser
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.UserNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.deleteUser (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Takes no input. Three holders are filled by the operation and written after the result in
       // the order arg0, arg1, arg2.
       case 16:  // SecurityManagement/SecurityManagementServices/getAccessPoints
       {
         com.lorralix.cap.idl.SecurityManagement.AccessObjectNameSequenceHolder arg0 = new com.lorralix.cap.idl.SecurityManagement.AccessObjectNameSequenceHolder ();
         com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHolder ();
         com.lorralix.cap.idl.SecurityManagement.AccessPointSequenceHolder arg2 = new com.lorralix.cap.idl.SecurityManagement.AccessPointSequenceHolder ();
         int $result = (int)0;
         $result = this.getAccessPoints (arg0, arg1, arg2);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.AccessObjectNameSequenceHelper.write (out, arg0.value);
         com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHelper.write (out, arg1.value);
         com.lorralix.cap.idl.SecurityManagement.AccessPointSequenceHelper.write (out, arg2.value);
         break;
       }

       // getAllSubGroups, getGroup and getGroupData share the same wire shape: a 64-bit key in,
       // and a GroupData sequence out through a holder.
       case 17:  // SecurityManagement/SecurityManagementServices/getAllSubGroups
       {
         long arg0 = in.read_longlong ();
         com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder ();
         int $result = (int)0;
         $result = this.getAllSubGroups (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHelper.write (out, arg1.value);
         break;
       }

       case 18:  // SecurityManagement/SecurityManagementServices/getGroup
       {
         long arg0 = in.read_longlong ();
         com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder ();
         int $result = (int)0;
         $result = this.getGroup (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHelper.write (out, arg1.value);
         break;
       }

       case 19:  // SecurityManagement/SecurityManagementServices/getGroupData
       {
         long arg0 = in.read_longlong ();
         com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder ();
         int $result = (int)0;
         $result = this.getGroupData (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHelper.write (out, arg1.value);
         break;
       }

       // Role names come in and full Role records come back, written after the result code.
       case 20:  // SecurityManagement/SecurityManagementServices/getRoleData
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.RoleNameSequenceHelper.read (in);
         com.lorralix.cap.idl.SecurityManagement.RoleSequenceHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.RoleSequenceHolder ();
         int $result = (int)0;
         $result = this.getRoleData (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.RoleSequenceHelper.write (out, arg1.value);
         break;
       }

       // Takes no input and returns the current SecurityPolicy struct through a holder.
       // resetSecurityPolicy is the matching write path.
       case 21:  // SecurityManagement/SecurityManagementServices/getSecurityPolicy
       {
         com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHolder arg0 = new com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHolder ();
         int $result = (int)0;
         $result = this.getSecurityPolicy (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHelper.write (out, arg0.value);
         break;
       }

       // Session names come in and the matching Session records go out through
       // SessionSequenceHolder.
       case 22:  // SecurityManagement/SecurityManagementServices/getSessionData
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.SessionNameSequenceHelper.read (in);
         com.lorralix.cap.idl.SecurityManagement.SessionSequenceHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.SessionSequenceHolder ();
         int $result = (int)0;
         $result = this.getSessionData (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.SessionSequenceHelper.write (out, arg1.value);
         break;
       }

       case 23:  // SecurityManagement/SecurityManagementServices/getUserData
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.UserNameSequenceHelper.read (in);
         com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder ();
         int $result = (int)0;
         $result = this.getUserData (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHelper.write (out, arg1.value);
         break;
       }

       // Lists users by a 64-bit key, reusing the UserData sequence holder and helper that
       // getUserData uses.
       case 24:  // SecurityManagement/SecurityManagementServices/getUserList
       {
         long arg0 = in.read_longlong ();
         com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder ();
         int $result = (int)0;
         $result = this.getUserList (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHelper.write (out, arg1.value);
         break;
       }

       // A single name string comes in, and profile entries return in a UserProfileData sequence.
       // saveUserProfile accepts the same sequence type.
       case 25:  // SecurityManagement/SecurityManagementServices/getUserProfile
       {
         String arg0 = in.read_string ();
         com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHolder arg1 = new com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHolder ();
         int $result = (int)0;
         $result = this.getUserProfile (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHelper.write (out, arg1.value);
         break;
       }

       // The only operation here whose return is a boolean rather than a result code, so it is
       // written with write_boolean instead of ResultTypeHelper.
       case 26:  // SecurityManagement/SecurityManagementServices/hasClient
       {
         String arg0 = in.read_string ();
         String arg1 = in.read_string ();
         boolean $result = false;
         $result = this.hasClient (arg0, arg1);
         out = $rh.createReply();
         out.write_boolean ($result);
         break;
       }

       case 27:  // SecurityManagement/SecurityManagementServices/lockOrUnlockUser
       {
         // The first argument is a short decoded by LockOrUnlockOperationHelper, followed by a
         // sequence of user names. The short has to be read before the names.
         short arg0 = com.lorralix.cap.idl.SecurityManagement.LockOrUnlockOperationHelper.read (in);
         String[] arg1 = com.lorralix.cap.idl.SecurityManagement.UserNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.lockOrUnlockUser (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // No arguments are read. The reply carries only the result code from refresh.
       case 28:  // SecurityManagement/SecurityManagementServices/refresh
       {
         int $result = (int)0;
         $result = this.refresh ();
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Two strings are followed by a boolean flag, all passed positionally to removeClient.
       case 29:  // SecurityManagement/SecurityManagementServices/removeClient
       {
         String arg0 = in.read_string ();
         String arg1 = in.read_string ();
         boolean arg2 = in.read_boolean ();
         int $result = (int)0;
         $result = this.removeClient (arg0, arg1, arg2);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 30:  // SecurityManagement/SecurityManagementServices/resetPassword
       {
         String arg0 = in.read_string ();
         String arg1 = in.read_string ();
         int $result = (int)0;
         $result = this.resetPassword (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Reads a complete SecurityPolicy struct through its helper and hands it to the operation,
       // which replies with a result code.
       case 31:  // SecurityManagement/SecurityManagementServices/resetSecurityPolicy
       {
         com.lorralix.cap.idl.SecurityManagement.SecurityPolicy arg0 = com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHelper.read (in);
         int $result = (int)0;
         $result = this.resetSecurityPolicy (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // A string comes first, then a UserProfileData sequence. This mirrors what getUserProfile
       // returns.
       case 32:  // SecurityManagement/SecurityManagementServices/saveUserProfile
       {
         String arg0 = in.read_string ();
         com.lorralix.cap.idl.SecurityManagement.UserProfileData[] arg1 = com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.saveUserProfile (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Takes one string and replies with only the result code.
       case 33:  // SecurityManagement/SecurityManagementServices/stopSession
       {
         String arg0 = in.read_string ();
         int $result = (int)0;
         $result = this.stopSession (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 34:  // SecurityManagement/SecurityManagementServices/updateGroup
       {
         com.lorralix.cap.idl.SecurityManagement.GroupData arg0 = com.lorralix.cap.idl.SecurityManagement.GroupDataHelper.read (in);
         int $result = (int)0;
         $result = this.updateGroup (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Two sequences are read one after the other. The first becomes arg0 and the second becomes
       // arg1.
       case 35:  // SecurityManagement/SecurityManagementServices/updateOperationObjCascade
       {
         String[] arg0 = com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHelper.read (in);
         String[] arg1 = com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.updateOperationObjCascade (arg0, arg1);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 36:  // SecurityManagement/SecurityManagementServices/updateRoleData
       {
         com.lorralix.cap.idl.SecurityManagement.Role[] arg0 = com.lorralix.cap.idl.SecurityManagement.RoleSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.updateRoleData (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       case 37:  // SecurityManagement/SecurityManagementServices/updateUser
       {
         com.lorralix.cap.idl.SecurityManagement.UserData[] arg0 = com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHelper.read (in);
         int $result = (int)0;
         $result = this.updateUser (arg0);
         out = $rh.createReply();
         com.lorralix.cap.idl.SecurityManagement.ResultTypeHelper.write (out, $result);
         break;
       }

       // Reached only if the table holds an index that has no case. It rejects the call with
       // BAD_OPERATION, the same way an unknown name is rejected.
       default:
         throw new org.omg.CORBA.BAD_OPERATION ();
    }

    // Returns the reply stream, already holding the result code and any out-parameters, for the
    // ORB to send.
    return out;
  } // _invoke

  /**
   * Ignores poa and objectId and returns the same static array for every object, so each object of
   * this servant supports just the one interface.
   */
  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

} // class SecurityManagementServicesPOA
