/*
 * Server-side skeleton for BackupServices. The ORB passes each incoming request to _invoke with
 * the operation name and an argument stream. _invoke finds the name and hands off to one private
 * op method. That method unmarshals the arguments, calls the abstract operation a subclass
 * implements, and writes the int result, plus any out value, into a reply from the response
 * handler. These layouts must match what _BackupServicesStub writes and reads.
 */
package com.lorralix.cap.idl.BackupManagement;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class BackupServicesPOA extends Servant
    implements InvokeHandler, BackupServicesOperations {

  /**
   * The single repository id this servant supports; _all_interfaces returns it whatever POA or
   * object id is asked about.
   */
  static final String[] ids = new String[] {
    "IDL:BackupManagement/BackupServices:1.0"};

  public BackupServices _this() {
    return BackupServicesHelper.narrow(
      super._this_object());
  }

  public BackupServices _this(ORB orb) {
    return BackupServicesHelper.narrow(
      super._this_object(orb));
  }

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return ids;
  }

  public OutputStream _invoke(String opName, InputStream in,
                              ResponseHandler handler) {
    // Must stay in ascending String order, and each position must match its case label below, for
    // the binary search to work.
    final String[] names = new String[] {
      "backup",  "getBackupProfile",  "saveBackupProfile"    };

    // binary search over the sorted operation names
    int left = 0;
    int right = names.length;
    int index = -1;
    // Example: for "saveBackupProfile", i=1 compares "getBackupProfile" as smaller so left becomes
    // 2, then i=2 matches and index is 2; a name not in the list ends with left >= right and index
    // still -1, which reaches BAD_OPERATION.
    do {
        int i = (left+right)/2;
        int res = names[i].compareTo(opName);
        if (res == 0) {
          index = i;
          break;
        }
        if (res > 0) right = i;
        else left = i+1;
    } while (left < right);

    switch (index) {
      case 0: {
        return opBackup(in, handler);
      }
      case 1: {
        return opGetBackupProfile(in, handler);
      }
      case 2: {
        return opSaveBackupProfile(in, handler);
      }

      default: throw new BAD_OPERATION();
    }

  }

  private OutputStream opBackup (InputStream in,
                          ResponseHandler handler){
    OutputStream out = null;
    BackupInfo backupInfo = BackupInfoHelper.read(in);
    int result  = backup(backupInfo);
    out = handler.createReply();
    ResultTypeHelper.write(out,result);
    return out;
  }
  private OutputStream opGetBackupProfile (InputStream in,
                          ResponseHandler handler){
    OutputStream out = null;
    // The request carries no arguments, so in is never read; the holder only collects the out
    // value the implementation fills in.
    BackupProfileHolder profileHolder = new BackupProfileHolder();
    int result  = getBackupProfile(profileHolder);
    out = handler.createReply();
    ResultTypeHelper.write(out,result);
    // Written after the result, the same order in which the stub reads them back.
    BackupProfileHelper.write(out, profileHolder.value);
    return out;
  }
  private OutputStream opSaveBackupProfile (InputStream in,
                          ResponseHandler handler){
    OutputStream out = null;
    // Read order ftpInfo then localInfo must match the order the stub writes them.
    FtpInfo ftpInfo = FtpInfoHelper.read(in);
    LocalInfo localInfo = LocalInfoHelper.read(in);
    int result = saveBackupProfile(ftpInfo, localInfo);
    out = handler.createReply();
    ResultTypeHelper.write(out,result);

    return out;
  }

}
