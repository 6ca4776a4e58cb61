/*
 * Static front end to the remote backup service, which is fetched once when the class loads. It
 * starts a backup of a given type. It also moves backup settings between the service's profile and
 * a Map keyed by BACKUP_TYPE, FTP_SETTING and SERVER_SETTING, whose FTP entry is a backup dialog
 * data object. A non-negative service result counts as success, and only successes are logged.
 */
package com.lorralix.cap.console.communication;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.function.Logger;
import com.lorralix.cap.console.application.process.BackupDlg;
import com.lorralix.cap.idl.BackupManagement.BackupInfo;
import com.lorralix.cap.idl.BackupManagement.BackupProfile;
import com.lorralix.cap.idl.BackupManagement.BackupProfileHolder;
import com.lorralix.cap.idl.BackupManagement.BackupServices;
import com.lorralix.cap.idl.BackupManagement.FtpInfo;
import com.lorralix.cap.idl.BackupManagement.LocalInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class TBackupHandler {
  
  /**
   * Fetched a single time. If it is null, backup and setBackupSetting throw through check(), and
   * getBackupSetting returns an empty map.
   */
  private static BackupServices services = CAP.getBackupService();

  /**
   * backup the system
   * @param type Object
   * @return boolean
   */
  public static boolean backup(Object type) {
    check();
    BackupInfo info = new BackupInfo();
    // The type object's toString() value becomes the backup type name, and the contents field is
    // sent as an empty array.
    info.backupType = type.toString();
    info.contents = new String[0];
    int result = services.backup(info);
    boolean ret = result >= 0;
    if (ret) {
      CAP.trDebug("Backup System");
      Logger.info("Log.Process.Component", "Log.Backup");
    }
    return ret;
  }

  /**
   * @return Map
   *1.FTP_SETTING :Ftp data
   *2.SERVER_SETTING :String
   *3.BACKUP_TYPE        :Vector contains BackupType
   */
  public static Map getBackupSetting() {
    // Unlike the other methods, a missing service gives an empty map here rather than an
    // exception, so callers must cope with absent keys.
    Map map = new HashMap();
    if(services == null)
      return map;
    BackupProfileHolder holder = new BackupProfileHolder();
    services.getBackupProfile(holder);
    BackupProfile profile = holder.value;
    FtpInfo ftpInfo = profile.ftp;
    BackupInfo[] info = profile.infos;
    LocalInfo localInfo = profile.localInformation;
    Vector typeList = new Vector();
    // Collects only the type name of each configured backup. For example, a profile with two infos
    // gives a two-element Vector.
    for (int i = 0; i < info.length; i++) {
      typeList.add(info[i].backupType);
    }
    BackupDlg.FtpData ftpData = new BackupDlg.FtpData();
    ftpData.setIp(ftpInfo.ftpHost);
    ftpData.setUserName(ftpInfo.ftpUser);
    ftpData.setPassword(ftpInfo.ftpPwd);
    ftpData.setPath(ftpInfo.ftpLocation);
    map.put("BACKUP_TYPE", typeList);
    map.put("FTP_SETTING", ftpData);
    map.put("SERVER_SETTING", localInfo.localPath);

    return map;
  }

  /**
   * Save the backup setting data in map .
   * @param map Map
   * 1.FTP_SETTING :Ftp data
   *2.SERVER_SETTING :String
   * @return boolean
   */
  public static boolean setBackupSetting(Map map) {
    check();
    // Both entries are read by fixed keys. A missing FTP_SETTING leaves ftpData null, and the FTP
    // field reads below then throw a NullPointerException.
    BackupDlg.FtpData ftpData = (BackupDlg.FtpData)map.get("FTP_SETTING");
    String serverPath = (String)map.get("SERVER_SETTING");

    FtpInfo ftpInfo = new FtpInfo();
    ftpInfo.ftpHost = ftpData.getIp();
    ftpInfo.ftpUser = ftpData.getUserName();
    ftpInfo.ftpPwd = ftpData.getPassword();
    ftpInfo.ftpLocation = ftpData.getPath();

    LocalInfo localInfo = new LocalInfo();
    localInfo.localPath = serverPath;
    int result = services.saveBackupProfile(ftpInfo, localInfo);
    boolean ret = result >= 0;
    if (ret) {
      CAP.trDebug("Save BackupSetting");
      Logger.info("Log.Process.Component", "Log.Backup.Setting");
    }
    return ret;
  }

  /**
   * Turns a missing service into an immediate NullPointerException with a readable message, before
   * any request object is built.
   */
  private static void check(){
    if(services == null)
      throw new NullPointerException("Can't get BackupServices!");
  }

}
