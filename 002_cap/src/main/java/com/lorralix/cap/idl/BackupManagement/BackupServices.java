package com.lorralix.cap.idl.BackupManagement;

/**
 * 备份管理接口
 */
public interface BackupServices extends BackupServicesOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
