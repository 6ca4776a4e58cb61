/*
 * Client-side proxy for a security-management service reached through CORBA. Each operation method
 * takes one of two paths. If the target object is not in this process, it marshals the arguments
 * in declared order, sends the request and waits for the reply. It then reads the result (an
 * integer code through ResultTypeHelper, or a boolean for hasClient) followed by any out-values,
 * which go into the caller's holders. If the object is local, it borrows the servant with
 * _servant_preinvoke, casts it to the operations interface named by _ob_opsClass and calls it
 * directly. A remarshal request or a missing local servant restarts the loop, and a server user
 * exception becomes CORBA UNKNOWN.
 */
package com.lorralix.cap.idl.SecurityManagement;

import com.lorralix.cap.idl.NavigationManagement.NavigationServerServices;
import com.lorralix.cap.idl.NavigationManagement.NavigationServerServicesHelper;

import org.omg.CORBA.LongHolder;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * The ObjectImpl calls used here (_is_local, _request, _invoke, _releaseReply, _servant_preinvoke)
 * all go through the delegate the ORB installs, so a stub needs that delegate before any operation
 * is called. Beyond it the class keeps no per-instance state, only the two static fields below.
 */
public class _SecurityManagementServicesStub extends ObjectImpl implements com.lorralix.cap.idl.SecurityManagement.SecurityManagementServices
{
  /**
   * Repository id that this proxy reports as its type through _ids. It names the IDL interface, so
   * it has to agree with the id the server side uses for the same interface.
   */
  private static final String[] ids = {
      "IDL:SecurityManagement/SecurityManagementServices:1.0"
  };

  /**
   * Hands back the static array itself, not a copy, so a caller that writes into the returned
   * array changes the ids seen through every instance of this stub.
   */
  public String[] _ids()
  {
    return ids;
  }

  /**
   * Passed to _servant_preinvoke as the type the local servant is expected to have. The local
   * branches cast servantObj.servant to this same interface, so a colocated servant has to
   * implement it for the direct call to work.
   */
  public static final Class _ob_opsClass = com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations.class;

  /**
   * Looks up groups by a 64-bit id. The remote path sends the id, reads the result code, then
   * replaces groups.value with the decoded sequence. The local path hands the caller's holder
   * straight to the servant to fill. Both paths return the code without checking it, so its
   * meaning is left to the caller.
   */
  public int getGroup(long groupId, GroupDataSequenceHolder groups)
  {
    // The loop only serves retries. A pass ends in a return or a thrown exception, and another
    // pass starts only after a swallowed RemarshalException or when no local servant could be
    // obtained.
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      // Both streams start as null so the finally block can pass _releaseReply whatever reply
      // stream exists at the point of exit, which is still null if no reply was ever received.
      OutputStream out = null;
      InputStream in = null;
      // A RemarshalException, which the ORB raises when the request must be sent again (for
      // example after a location forward), falls into the empty catch below. The while loop then
      // builds a fresh request. Other system exceptions from _request, _invoke or the reads pass
      // to the caller once the finally block has run.
      try
      {
        // The true flag asks for a reply, so _invoke waits for the server's answer. The operation
        // string must match the IDL operation name the server dispatches on, letter for letter.
        out = this._request("getGroup", true);
        // Java long maps to IDL long long, so the full 64-bit id is sent. A value such as
        // 5000000000 survives, where a 32-bit write would not.
        out.write_longlong(groupId);
        in = this._invoke(out);
        // The reply body holds the return value first and the out-parameter after it. CDR carries
        // no field tags, so reading in any other order would misread the stream.
        int result = ResultTypeHelper.read(in);
        // The holder is assigned only after the whole sequence has been decoded. If decoding
        // throws, groups.value keeps whatever the caller put there before the call.
        groups.value = GroupDataSequenceHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        // ApplicationException means the server raised an IDL user exception. Its repository id
        // goes into the UNKNOWN message because this operation declares no typed user exceptions
        // to rethrow.
        String id = appEx.getId();
        in = appEx.getInputStream();
        // UNKNOWN is an unchecked CORBA system exception, so it reaches callers without a throws
        // clause. Because in was pointed at the exception's stream just before, the finally block
        // releases that reply too.
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        // Runs on return, on the retry after a remarshal and on the UNKNOWN path. In each case in
        // may still be null if the call failed before any reply arrived.
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        // Returns a wrapper around the colocated servant, or null when the ORB will not allow a
        // direct call right now. On null the next pass checks _is_local again and may take the
        // remote path instead.
        ServantObject servantObj = _servant_preinvoke("getGroup", _ob_opsClass);
        if (servantObj == null)
          continue;
        // A plain cast. A servant that does not implement the operations interface would fail here
        // with ClassCastException rather than reaching the call below.
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          // The direct call passes the caller's own arguments and holder objects without
          // marshalling. The servant therefore works on them in place, and the holder ends up with
          // whatever the servant stores.
          return self.getGroup(groupId, groups);
        }
        finally
        {
          // Paired with the earlier _servant_preinvoke and placed in finally so it runs even when
          // the servant throws. It returns the per-call state the ORB set up for the local
          // shortcut.
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Same wire shape as getGroup: a 64-bit group id goes out, and a result code followed by a
   * GroupData sequence comes back. Which groups the sequence holds is decided by the server.
   */
  public int getAllSubGroups(long groupId, GroupDataSequenceHolder groups)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        // On the wire, getGroup, getAllSubGroups and getGroupData differ only in this operation
        // name. Sending the wrong string would run a different server method with the same
        // argument layout.
        out = this._request("getAllSubGroups", true);
        out.write_longlong(groupId);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        // Overwrites groups.value completely rather than appending, so a holder reused across
        // calls carries only the latest reply.
        groups.value = GroupDataSequenceHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        // The name given to _servant_preinvoke identifies the operation for the local call,
        // mirroring the string used for the remote request above.
        ServantObject servantObj = _servant_preinvoke("getAllSubGroups", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.getAllSubGroups(groupId, groups);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Third group lookup keyed by a single 64-bit id. It has the same request and reply layout as
   * the two above, with only the operation name differing.
   */
  public int getGroupData(long groupId, GroupDataSequenceHolder groups)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("getGroupData", true);
        out.write_longlong(groupId);
        in = this._invoke(out);
        // The result code is decoded before the sequence. If the server's reply does not hold a
        // sequence after the code, this read fails and the holder is left untouched.
        int result = ResultTypeHelper.read(in);
        groups.value = GroupDataSequenceHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("getGroupData", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.getGroupData(groupId, groups);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Sends one GroupData struct and gets back the id the server assigned, through the LongHolder.
   * For example, a reply carrying a result code and then 42 leaves groupId.value set to 42.
   */
  public int addGroup(GroupData groupInfo, LongHolder groupId)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("addGroup", true);
        // The struct is encoded field by field by its helper, so its layout on the wire follows
        // the generated GroupData definition.
        GroupDataHelper.write(out, groupInfo);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        // The new id is read as a 64-bit long long after the result code, matching the 64-bit ids
        // the lookup methods send.
        groupId.value = in.read_longlong();
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("addGroup", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          // Locally the same LongHolder object reaches the servant, which sets groupId.value
          // itself. No read step applies on this path.
          return self.addGroup(groupInfo, groupId);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Sends a full GroupData struct. The reply holds only the result code, with no out-values to
   * decode.
   */
  public int updateGroup(GroupData groupInfo)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("updateGroup", true);
        GroupDataHelper.write(out, groupInfo);
        in = this._invoke(out);
        // The only value in the reply. Whether the update took effect can be judged only from this
        // code.
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("updateGroup", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.updateGroup(groupInfo);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Deletes by 64-bit id. The reply carries just the result code, so a failed delete shows up only
   * as a code, not as an exception.
   */
  public int deleteGroup(long groupId)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("deleteGroup", true);
        out.write_longlong(groupId);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("deleteGroup", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.deleteGroup(groupId);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Sends a sequence of user names and gets a UserData sequence back in the holder. What an empty
   * name array returns is decided by the server.
   */
  public int getUserData(String[] names, UserDataSequenceHolder users)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("getUserData", true);
        // The whole String array is written as one IDL sequence, its length followed by the
        // elements, so one request covers all names.
        UserNameSequenceHelper.write(out, names);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        users.value = UserDataSequenceHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("getUserData", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.getUserData(names, users);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Lists users for a 64-bit group id. The id goes out as long long, and the reply puts the
   * UserData sequence after the result code.
   */
  public int getUserList(long groupId, UserDataSequenceHolder users)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("getUserList", true);
        out.write_longlong(groupId);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        // Replaces users.value with a freshly decoded array. The caller's earlier array is not
        // reused.
        users.value = UserDataSequenceHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("getUserList", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.getUserList(groupId, users);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Creates several users in one request by writing the array as a UserData sequence. A single
   * result code comes back for the whole batch.
   */
  public int createUser(UserData[] user)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("createUser", true);
        UserDataSequenceHelper.write(out, user);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("createUser", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.createUser(user);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Removes users named in the array, sent as one name sequence. The reply holds only the result
   * code.
   */
  public int deleteUser(String[] name)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("deleteUser", true);
        UserNameSequenceHelper.write(out, name);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("deleteUser", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.deleteUser(name);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Uses the same encoding as createUser, sending a UserData sequence. Only the operation name
   * tells the server to update rather than create.
   */
  public int updateUser(UserData[] user)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("updateUser", true);
        UserDataSequenceHelper.write(out, user);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("updateUser", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.updateUser(user);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * The operation selector oper goes first and the name sequence second. The server decodes in
   * that order, so swapping the two writes would corrupt the request.
   */
  public int lockOrUnlockUser(short oper, String[] name)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("lockOrUnlockUser", true);
        // The short is written through its typedef helper, which keeps the value's encoding tied
        // to the IDL type rather than to a raw write_short here.
        LockOrUnlockOperationHelper.write(out, oper);
        UserNameSequenceHelper.write(out, name);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("lockOrUnlockUser", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.lockOrUnlockUser(oper, name);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Two strings go out in the order name, password. The stub passes them as given and leaves all
   * checks on them to the server.
   */
  public int resetPassword(String name, String password)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("resetPassword", true);
        out.write_string(name);
        out.write_string(password);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("resetPassword", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.resetPassword(name, password);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Three strings are written in declared order. Since all three are strings, arguments passed in
   * the wrong order would not be caught here and would only show in the server's result code.
   */
  public int changeUserPassword(String name, String oldPassword, String newPassword)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("changeUserPassword", true);
        out.write_string(name);
        out.write_string(oldPassword);
        out.write_string(newPassword);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("changeUserPassword", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.changeUserPassword(name, oldPassword, newPassword);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Fetches Role records for the given role names. Names go out through RoleNameSequenceHelper,
   * and the Role sequence comes back in the holder after the code.
   */
  public int getRoleData(String[] roleNames, RoleSequenceHolder roles)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("getRoleData", true);
        RoleNameSequenceHelper.write(out, roleNames);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        roles.value = RoleSequenceHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("getRoleData", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.getRoleData(roleNames, roles);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Creates roles from full Role structs sent as one sequence, and gets a single result code for
   * the batch.
   */
  public int createRole(Role[] roles)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("createRole", true);
        RoleSequenceHelper.write(out, roles);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("createRole", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.createRole(roles);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Removes roles by name, reusing the role-name sequence encoding from getRoleData. Only a result
   * code returns.
   */
  public int deleteRole(String[] roleNames)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("deleteRole", true);
        RoleNameSequenceHelper.write(out, roleNames);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("deleteRole", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.deleteRole(roleNames);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Sends whole Role structs as one sequence. The reply carries just the result code.
   */
  public int updateRoleData(Role[] roles)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("updateRoleData", true);
        RoleSequenceHelper.write(out, roles);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("updateRoleData", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.updateRoleData(roles);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Takes no input and fills three holders. The reply holds the result code, then object names,
   * action names and access points, decoded in that order.
   */
  public int getAccessPoints(AccessObjectNameSequenceHolder objects, AccessActionNameSequenceHolder actions, AccessPointSequenceHolder points)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        // Nothing is written after the request header, so the server receives an empty argument
        // list for this operation.
        out = this._request("getAccessPoints", true);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        objects.value = AccessObjectNameSequenceHelper.read(in);
        actions.value = AccessActionNameSequenceHelper.read(in);
        // The three holders are filled one after another. If a later read fails, the earlier
        // holders keep their new values while the rest keep the caller's.
        points.value = AccessPointSequenceHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("getAccessPoints", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          // Locally the servant gets the three holders directly and is responsible for setting
          // each value field.
          return self.getAccessPoints(objects, actions, points);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Adds action names, written with AccessActionNameSequenceHelper. The reply carries only a
   * result code.
   */
  public int addOperationName(String[] names)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("addOperationName", true);
        AccessActionNameSequenceHelper.write(out, names);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("addOperationName", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.addOperationName(names);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Adds object names, written with AccessObjectNameSequenceHelper. Apart from the operation name
   * and helper it matches addOperationName.
   */
  public int addOperationObj(String[] names)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("addOperationObj", true);
        AccessObjectNameSequenceHelper.write(out, names);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("addOperationObj", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.addOperationObj(names);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Deletes action names sent as an action-name sequence. Only a result code returns.
   */
  public int deleteOperationName(String[] names)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("deleteOperationName", true);
        AccessActionNameSequenceHelper.write(out, names);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("deleteOperationName", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.deleteOperationName(names);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Deletes object names sent as an object-name sequence. Only a result code returns.
   */
  public int deleteOperationObj(String[] names)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("deleteOperationObj", true);
        AccessObjectNameSequenceHelper.write(out, names);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("deleteOperationObj", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.deleteOperationObj(names);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * The names are marshalled through AccessActionNameSequenceHelper, and the reply holds only the
   * result code.
   */
  public int deleteOperationObjCascade(String[] names)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("deleteOperationObjCascade", true);
        AccessActionNameSequenceHelper.write(out, names);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("deleteOperationObjCascade", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.deleteOperationObjCascade(names);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Two name sequences go out back to back, names first and updateNames second. Their pairing is
   * left to the server, and swapping the arguments reverses the request.
   */
  public int updateOperationObjCascade(String[] names, String[] updateNames)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("updateOperationObjCascade", true);
        AccessActionNameSequenceHelper.write(out, names);
        AccessActionNameSequenceHelper.write(out, updateNames);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("updateOperationObjCascade", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.updateOperationObjCascade(names, updateNames);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Creates access points from full AccessPoint structs sent as one sequence, with a single result
   * code for the batch.
   */
  public int createAccessPoints(AccessPoint[] points)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("createAccessPoints", true);
        AccessPointSequenceHelper.write(out, points);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("createAccessPoints", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.createAccessPoints(points);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Deletes access points by name, using the access-point name sequence encoding. Only a result
   * code comes back.
   */
  public int deleteAccessPoints(String[] names)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("deleteAccessPoints", true);
        AccessPointNameSequenceHelper.write(out, names);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("deleteAccessPoints", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.deleteAccessPoints(names);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Sends session names and receives Session records in the holder after the result code.
   */
  public int getSessionData(String[] names, SessionSequenceHolder sessions)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("getSessionData", true);
        SessionNameSequenceHelper.write(out, names);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        sessions.value = SessionSequenceHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("getSessionData", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.getSessionData(names, sessions);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Sends one UserLoginInfo struct and receives the new Session in the holder. The session is
   * decoded only after the result code has been read.
   */
  public int createSession(UserLoginInfo loginInfo, SessionHolder session)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("createSession", true);
        UserLoginInfoHelper.write(out, loginInfo);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        // SessionHelper decodes a complete struct. On a decoding failure session.value keeps its
        // prior content.
        session.value = SessionHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("createSession", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.createSession(loginInfo, session);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Ends the session named by the string id. The reply is only a result code.
   */
  public int stopSession(String sessionId)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("stopSession", true);
        out.write_string(sessionId);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("stopSession", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.stopSession(sessionId);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Writes the client name, its IP sequence and then an object reference for a navigation server.
   * For the reference, the helper sends a handle the server can invoke later, not the object's
   * state.
   */
  public int addClient(String name, String[] ips, NavigationServerServices navigationServer)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("addClient", true);
        out.write_string(name);
        IPSequenceHelper.write(out, ips);
        // On the local path the same reference object is handed to the servant directly. On this
        // remote path it is encoded as an object reference.
        NavigationServerServicesHelper.write(out, navigationServer);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("addClient", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.addClient(name, ips, navigationServer);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Checks a name and IP pair. Unlike the other operations, the reply carries a plain boolean
   * instead of a result code.
   */
  public boolean hasClient(String name, String ip)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("hasClient", true);
        out.write_string(name);
        out.write_string(ip);
        in = this._invoke(out);
        // Read with read_boolean rather than ResultTypeHelper, since the IDL return type is
        // boolean. There are no out-values after it.
        boolean result = in.read_boolean();
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("hasClient", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.hasClient(name, ip);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Sends the name, the ip and then the forceStopSession flag, in that order. The reply holds only
   * the result code.
   */
  public int removeClient(String name, String ip, boolean forceStopSession)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("removeClient", true);
        out.write_string(name);
        out.write_string(ip);
        out.write_boolean(forceStopSession);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("removeClient", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.removeClient(name, ip, forceStopSession);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Takes no input. The reply holds the result code followed by the SecurityPolicy struct, which
   * is placed in the holder.
   */
  public int getSecurityPolicy(SecurityPolicyHolder policy)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("getSecurityPolicy", true);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        policy.value = SecurityPolicyHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("getSecurityPolicy", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.getSecurityPolicy(policy);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Sends a full SecurityPolicy struct through its helper. Only the result code comes back.
   */
  public int resetSecurityPolicy(SecurityPolicy policy)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("resetSecurityPolicy", true);
        SecurityPolicyHelper.write(out, policy);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("resetSecurityPolicy", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.resetSecurityPolicy(policy);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Sends one user name and receives that user's profile entries as a sequence in the holder.
   */
  public int getUserProfile(String name, UserProfileDataSequenceHolder data)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("getUserProfile", true);
        out.write_string(name);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        data.value = UserProfileDataSequenceHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("getUserProfile", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.getUserProfile(name, data);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * The name is written before the profile sequence. The reply carries only the result code.
   */
  public int saveUserProfile(String name, UserProfileData[] data)
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        out = this._request("saveUserProfile", true);
        out.write_string(name);
        UserProfileDataSequenceHelper.write(out, data);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("saveUserProfile", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.saveUserProfile(name, data);
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

  /**
   * Takes no arguments and returns only the server's result code. On the remote path the request
   * body is empty.
   */
  public int refresh()
  {
    while (true)
    {
      // Remote case
      if (!this._is_local())
      {
      OutputStream out = null;
      InputStream in = null;
      try
      {
        // The request has no body after the header, and the reply is read for the integer result
        // alone.
        out = this._request("refresh", true);
        in = this._invoke(out);
        int result = ResultTypeHelper.read(in);
        return result;
      }
      catch (RemarshalException remarshalEx){}
      catch (ApplicationException appEx)
      {
        String id = appEx.getId();
        in = appEx.getInputStream();
        throw new UNKNOWN("Unexpected User Exception: " + id);
      }
      finally
      {
        _releaseReply(in);
      }
      }
      // Local case
      else
      {
        ServantObject servantObj = _servant_preinvoke("refresh", _ob_opsClass);
        if (servantObj == null)
          continue;
        com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations self = (com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations)servantObj.servant;
        try
        {
          return self.refresh();
        }
        finally
        {
          _servant_postinvoke(servantObj);
        }
      }
    }
  }

}
