/*
 * IDL struct collecting backup settings: FTP details for remote backup, details for local backup,
 * and a list of BackupInfo entries, marshalled by BackupProfileHelper in declaration order.
 */
package com.lorralix.cap.idl.BackupManagement;

public final class BackupProfile implements org.omg.CORBA.portable.IDLEntity {
    private static final String repositoryId =
            "IDL:BackupManagement/BackupProfile:1.0";
    /**
     * 远程备份ftp信息
     */
    public FtpInfo ftp;
    /**
     * 本地备份信息
     */
    public LocalInfo localInformation;
    /**
     * Per-task backup entries, written after ftp and localInformation.
     */
    public BackupInfo[] infos;

    public BackupProfile() {
    }

    public BackupProfile(FtpInfo ftp, LocalInfo localInformation, BackupInfo[] infos) {
        this.ftp = ftp;
        this.localInformation = localInformation;
        this.infos = infos;
    }

}
