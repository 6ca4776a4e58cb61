/*
 * Plain data struct carrying FTP connection details as four public strings: user, password, host
 * and remote location. FtpInfoHelper marshals it field by field.
 */
package com.lorralix.cap.idl.BackupManagement;

import org.omg.CORBA.portable.IDLEntity;

public final class FtpInfo implements IDLEntity {
    private static final String id = "IDL:BackupManagement/FtpInfo:1.0";
    public String ftpUser;
    public String ftpPwd;
    public String ftpHost;
    public String ftpLocation;

    public FtpInfo() {
    }

    public FtpInfo(String ftpUser, String ftpPwd, String ftpHost, String ftpLocation) {
        this.ftpUser = ftpUser;
        this.ftpPwd = ftpPwd;
        this.ftpHost = ftpHost;
        this.ftpLocation = ftpLocation;
    }

}
