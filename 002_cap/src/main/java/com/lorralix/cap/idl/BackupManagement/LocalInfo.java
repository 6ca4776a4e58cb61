/*
 * Data struct with a single public string, localPath, marshalled as one string by LocalInfoHelper.
 */
package com.lorralix.cap.idl.BackupManagement;

import org.omg.CORBA.portable.IDLEntity;

public final class LocalInfo implements IDLEntity {
    private static final String id = "IDL:BackupManagement/LocalInfo:1.0";
    public String localPath;

    public LocalInfo() {
    }

    public LocalInfo(String localPath) {
        this.localPath = localPath;
    }

}
