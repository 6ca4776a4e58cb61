/*
 * IDL struct for one backup task, holding a backup type string and the items to back up;
 * BackupInfoHelper marshals these two fields in this order.
 */
package com.lorralix.cap.idl.BackupManagement;

/**
 * @brief 任务备份
 */
public final class BackupInfo implements org.omg.CORBA.portable.IDLEntity {
    /**
     * This is the same repository id string that BackupInfoHelper.id() returns.
     */
    private static final String repositoryId =
            "IDL:BackupManagement/BackupInfo:1.0";
    /**
     * 备份类型
     */
    public String backupType;
    /**
     * 备份项内容
     */
    public String[] contents;

    /**
     * @brief 任务备份
     */
    public BackupInfo() {
    }

    /**
     * @brief 任务备份
     */
    public BackupInfo(String backupType, String[] contents) {
        // Arguments are stored as given; the contents array is not copied, so later changes by the
        // caller show through.
        this.backupType = backupType;
        this.contents = contents;
    }

}
