/*
 * Client-side proxy for BackupServices, where each of the three operations loops until it gets an
 * answer. Remotely, it marshals its arguments into a request sent through the ORB, then unmarshals
 * the int result and any out value from the reply. When the target is collocated, it calls the
 * servant's operations directly between _servant_preinvoke and _servant_postinvoke. Argument and
 * reply order mirror BackupServicesPOA.
 */
package com.lorralix.cap.idl.BackupManagement;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _BackupServicesStub
    extends ObjectImpl
    implements BackupServices {

  private static final String[] ids = {

    "IDL:BackupManagement/BackupServices:1.0"};

  public String[] _ids() { return ids;}

  /**
   * Passed to _servant_preinvoke as the type a local servant must implement for direct calls.
   */
  public static final Class _ob_opsClass =
    BackupServicesOperations.class;


   public int getBackupProfile(BackupProfileHolder profileHolder) {
     int Result = (int)0;
      // _is_local() - True for collocated invocations, false for
      // shortcut invocations and remote invocations
     while (true) {
      if (!this._is_local()) {

        OutputStream _output = null;
        InputStream _input = null;
        try {
          // The true flag asks for a reply, which is needed to read the result.
          _output = this._request("getBackupProfile", true);
          _input = this._invoke(_output);
          Result = ResultTypeHelper.read(_input);
          // Filled only after the result is read, matching the order BackupServicesPOA writes
          // them.
          profileHolder.value = BackupProfileHelper.read(_input);
          return Result;
        } catch (ApplicationException x) {
          _input = x.getInputStream();
          String _id = x.getId();
          // No user exceptions are declared for this operation, so any that arrives is turned into
          // a system exception naming its repository id.
          throw new UNKNOWN("Unexpected User Exception: "+ _id);
        } catch (RemarshalException x) {
          continue;                                 // Retry the request
        } finally {
          // Runs on every exit, including the return, the UNKNOWN throw and the retry, so the
          // reply stream is released each time; in the ApplicationException case that is the
          // exception's stream.
          this._releaseReply(_input);
        }

      } else {
        ServantObject _servobj =
          this._servant_preinvoke("getBackupProfile", _ob_opsClass);

        // A null ServantObject means the call cannot go to the local servant now, so the loop goes
        // round and checks _is_local again.
        if (_servobj == null) {
          continue;                                   // Retry the request
        }

        try {
          BackupServicesOperations _servant =
            (BackupServicesOperations)_servobj.servant;

          return _servant.getBackupProfile(profileHolder);
        } finally {
          // Paired with every successful preinvoke, even when the servant throws.
          this._servant_postinvoke(_servobj);
        }
      }
    }

  }

  public int saveBackupProfile(FtpInfo ftpInfo, LocalInfo localInfo) {

     int Result = (int)0;

      // _is_local() - True for collocated invocations, false for
      // shortcut invocations and remote invocations
     while (true) {
      if (!this._is_local()) {

        OutputStream _output = null;
        InputStream _input = null;
        try {
          _output = this._request("saveBackupProfile", true);
          //write struct to outputstream
          FtpInfoHelper.write(_output,ftpInfo);
          //write struct to outputstream
          LocalInfoHelper.write(_output,localInfo);

          // The two structs written above go out in the order opSaveBackupProfile reads them:
          // ftpInfo, then localInfo.
          _input = this._invoke(_output);
          Result = ResultTypeHelper.read(_input);
          return Result;
        } catch (ApplicationException x) {
          _input = x.getInputStream();
          String _id = x.getId();
          throw new UNKNOWN("Unexpected User Exception: "+ _id);
        } catch (RemarshalException x) {
          continue;                                 // Retry the request
        } finally {
          this._releaseReply(_input);
        }

      } else {
        ServantObject _servobj =
          this._servant_preinvoke("saveBackupProfile", _ob_opsClass);

        if (_servobj == null) {
          continue;                                   // Retry the request
        }

        try {
          BackupServicesOperations _servant =
            (BackupServicesOperations)_servobj.servant;

          // The collocated path hands ftpInfo and localInfo to the servant without marshalling
          // them.
          return _servant.saveBackupProfile(ftpInfo, localInfo);
        } finally {
          this._servant_postinvoke(_servobj);
        }
      }
    }

  }

  public int backup(BackupInfo backupInfo) {

     int Result = (int)0;

      // _is_local() - True for collocated invocations, false for
      // shortcut invocations and remote invocations
     while (true) {
      if (!this._is_local()) {

        OutputStream _output = null;
        InputStream _input = null;
        try {
          _output = this._request("backup", true);
          //write struct to outputstream
          BackupInfoHelper.write(_output,backupInfo);
          // Only the BackupInfo struct is sent; the reply holds just the int result.
          _input = this._invoke(_output);
          Result = ResultTypeHelper.read(_input);
          return Result;
        } catch (ApplicationException x) {
          _input = x.getInputStream();
          String _id = x.getId();
          throw new UNKNOWN("Unexpected User Exception: "+ _id);
        } catch (RemarshalException x) {
          continue;                                 // Retry the request
        } finally {
          this._releaseReply(_input);
        }

      } else {
        ServantObject _servobj =
          this._servant_preinvoke("backup", _ob_opsClass);

        if (_servobj == null) {
          continue;                                   // Retry the request
        }

        try {
          BackupServicesOperations _servant =
            (BackupServicesOperations)_servobj.servant;

          // Same collocated path as the other operations, with backupInfo handed over
          // unmarshalled.
          return _servant.backup(backupInfo);
        } finally {
          this._servant_postinvoke(_servobj);
        }
      }
    }

  }

}
