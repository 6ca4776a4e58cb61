package com.lorralix.cap.idl.BackupManagement;

/**
 * 备份管理接口
 */
public interface BackupServicesOperations {
    /**
     * 获取备份信息
     */
    int getBackupProfile(com.lorralix.cap.idl.BackupManagement.BackupProfileHolder profileHolder);

    /**
     * 保存备份信息
     */
    int saveBackupProfile(com.lorralix.cap.idl.BackupManagement.FtpInfo ftp, com.lorralix.cap.idl.BackupManagement.LocalInfo localInformation);

    /**
     * 备份
     * @param info 备份内容
     */
    int backup(com.lorralix.cap.idl.BackupManagement.BackupInfo info);
}
